package ru.zentevia.zhurnal.activity.authorization

import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.authorize.EntityAuthDefaultData
import ru.zentevia.zhurnal.server.entities.push.FcmPushUtils
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.utils.ext.ErrorBundle
import ru.zentevia.zhurnal.utils.ext.consume

/** Нативная авторизация */
fun proceedNativeLogin(
    email: String,
    password: String,
    onSuccess: (data: EntityAuthDefaultData) -> Unit,
    onError: (error: ErrorBundle?) -> Unit
) = FcmPushUtils.getDeviceToken { fcmToken ->
    lmService.authorize(email = email, password = password, token = fcmToken).consume(
        onSuccess = { data, _ ->
            if (data.entityAuthorize?.isPasswordObsolete != true)
                User.saveSessionId(data.sessionId)
            onSuccess.invoke(data)
        },
        onError = {
            onError.invoke(it)
        }
    )
}
