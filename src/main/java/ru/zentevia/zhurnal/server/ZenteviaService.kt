package ru.zentevia.zhurnal.server

/**
 * Creates one shared LmServiceApi on the first getInstance call and returns that same instance
 * afterwards.
 */
object ZenteviaService {

    private var lmServiceApi: LmServiceApi? = null

    fun getInstance(): LmServiceApi {
        if (lmServiceApi == null) {
            lmServiceApi = LmServiceApi()
        }
        return lmServiceApi!!
    }
}
