package ru.zentevia.zhurnal.utils

/**
 * A tagged payload on the bus. RxBus.listen(tag) picks events by tag and hands their data on.
 */
class Event(val tag: String, val data: Any)
