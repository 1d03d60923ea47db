/*
 * Model owning an RxBusSession; destroy disposes that session, so call it once the model is
 * finished.
 */
package ru.zentevia.zhurnal.mvvm.model

import ru.zentevia.zhurnal.utils.RxBusSession

abstract class RxModel(val rxBusSession: RxBusSession) : Model() {

    override fun destroy() {
        rxBusSession.dispose()
    }

}
