/*
 * Table of the server's numeric error codes, each tied to a message string, a button caption and
 * whether a dialog may be shown. The static block indexes the constants by code once the enum
 * loads. getError resolves a code for ErrorDialog, and isSuccess treats any code absent from the
 * table as success. Most codes share the generic error_try_again text and the OK caption; only
 * some carry their own message.
 */
package ru.zentevia.zhurnal.server.errors;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum ServerResponseErrors {

    /**
     * Among codes 1 to 16, only AUTH_FAILED and VERSION_DEPRECATED have their own message; the
     * rest show error_try_again.
     */
    BAD_URL(1, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    BAD_HASH(2, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    INTERNAL_SQL_ERROR(3, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ACCESS_DENIED(4, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    /**
     * One of two constants with the close caption instead of OK; USER_DATA_NOT_FOUND (215) is the
     * other.
     */
    AUTH_FAILED(5, R.string.error_invalid_login_password, R.string.error_dialog_close_button_caption, true),
    UNKNOWN_TYPE_FIELD(6, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    UNKNOWN_TYPE_PROPERTY(7, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    UNKNOWN_TYPE_VALUE(8, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    BAD_PARAMETER(9, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CUSTOM_ERROR(10, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    VERSION_DEPRECATED(11, R.string.error_deprecated, R.string.error_dialog_ok_button_caption, true),      // Версия приложения устарела
    ITEM_HAS_CHANGED_BY_MASTER(12, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ITEM_HAS_CHANGED_BY_USER(13, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    /**
     * The only constant with the dialog flag false, so ErrorDialog looks up code 14 but shows
     * nothing.
     */
    SOCIAL_AUTH_ERROR(14, R.string.error_try_again, R.string.error_dialog_ok_button_caption, false),
    PAYMENT_CREATING_ERROR(15, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    FUNCTION_DEPRECATED(16, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    /**
     * In codes 100 to 110, only PURCHASE_NOT_FOUND and codes 107 to 110 carry their own messages;
     * the rest fall back to error_try_again.
     */
    METHOD_NOT_USED_FOR_REQUEST(100, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    USER_NOT_FOUND(101, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    USER_MUST_BET_MASTER(102, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ITEM_NOT_FOUND(103, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),          // Работа не найдена
    CONTACT_NOT_FOUND(104, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),       // Мастер не в списке контактов пользователя
    PURCHASE_NOT_FOUND(105, R.string.error_purchase_not_found, R.string.error_dialog_ok_button_caption, true),         // Покупка не найдена
    MASTER_MUST_BE_PREMIUM(106, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ERROR_ITEM_HAVE_PURCHASE(107, R.string.error_item_have_purchase, R.string.error_dialog_ok_button_caption, true), // У работы есть покупка
    ERROR_ITEM_IS_WORK_OF_DAY(108, R.string.error_item_work_of_day, R.string.error_dialog_ok_button_caption, true), // Работа дня
    ERROR_ITEM_ON_INDEX(109, R.string.error_item_on_index, R.string.error_dialog_ok_button_caption, true), // Работа на индексе
    ERROR_ITEM_CAN_NOT_PUBLISH(110, R.string.error_can_not_publish, R.string.error_dialog_ok_button_caption, true), // Работа больше не может быть опубликована

    /**
     * Codes 150 and 151 both have specific messages.
     */
    TOPIC_NOT_FOUND(150, R.string.error_topic_not_found, R.string.error_dialog_ok_button_caption, true),
    COMMENT_SPAM_BLOCK(151, R.string.error_comment_block_spam, R.string.error_dialog_ok_button_caption, true),

    /**
     * In the 200 block, only 201, 212 and 215 have specific messages.
     */
    MAIL_ALREADY_EXISTS(201, R.string.error_email_already_exists, R.string.error_dialog_ok_button_caption, true),
    INCORRECT_EMAIL_FORMAT(202, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    SHORT_MAIL_FIELD(203, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LARGE_MAIL_FIELD(204, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LOGIN_ALREADY_TAKEN(205, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    SHORT_LOGIN_FIELD(206, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LARGE_LOGIN_FIELD(207, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LOGIN_CONTAIN_LINK(208, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LOGIN_CONTAIN_EMAIL(209, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    SHORT_PASSWORD_FIELD(210, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LARGE_PASSWORD_FIELD(211, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    INCORRECT_PASSWORD_FORMAT(212, R.string.error_wrong_password, R.string.error_dialog_ok_button_caption, true),
    MAIL_NOT_SENT(213, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    MAIL_NOT_COULD_SELF_SENT(214, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    USER_DATA_NOT_FOUND(215, R.string.error_user_not_found, R.string.error_dialog_close_button_caption, true),

    COUNTRY_NOT_FOUND(300, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    AREA_NOT_FOUND(301, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    /**
     * Shares code 301 with AREA_NOT_FOUND. The static loop puts constants in declaration order,
     * and a put with an existing key replaces the value, so getError(301) returns CITY_NOT_FOUND
     * and never AREA_NOT_FOUND. Both use the same text and caption, so the dialog looks the same
     * either way.
     */
    CITY_NOT_FOUND(301, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    /**
     * Codes 400 to 404 and 500 to 505 all use the generic text and the OK caption.
     */
    DRAFT_NOT_FOUND(400, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    IMAGE_NOT_UPLOADED(401, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ENTRY_AT_LIVING_NOT_FOUND(402, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    STATUSES_ARE_SAME(403, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    STATUS_CONTAINS_ERRORS(404, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    ITEM_NOT_FOUND_DUPLICATE(500, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    WORK_NOT_OWNED_BY_MASTER(501, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    WORK_REMOVING_ERROR(502, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    INCORRECT_ITEM_NAME(503, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ITEM_SAVING_ERROR(504, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    LIMIT_BY_CARD_REACHED(505, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    /**
     * In the 600 block, only 604 and 605 have their own messages.
     */
    ADDRESS_NOT_SAVED(601, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    PURCHASE_NOT_FOUND_DUPLICATE(602, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CART_ERROR_USER_AT_BLACKLIST(603, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CART_ERROR_ITEM_BY_MASTER_LIMIT(604, R.string.error_item_by_master_limit, R.string.error_dialog_ok_button_caption, true),
    CART_ERROR_ITEMS_LIMIT(605, R.string.error_master_item_limit, R.string.error_dialog_ok_button_caption, true),
    CART_ERROR_INTERNAL_ERROR(606, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CART_IS_EMPTY(607, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    ITEM_OUT_OF_STOCK(608, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    /**
     * Codes 700 and 800 use the generic text.
     */
    PURCHASE_STATUS_HAS_CHANGED(700, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    FILE_FORMAT_INCORRECT(800, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),

    /**
     * Codes 1100 to 1103; only 1102 has its own message.
     */
    CHAT_NOT_FOUND_BY_MAINTENANCE(1100, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CHAT_NOT_FOUND_BY_BLACKLIST(1101, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true),
    CHAT_NOT_FOUND_BY_SYSTEM_BLOCKING(1102, R.string.error_messages_sending_blocked, R.string.error_dialog_ok_button_caption, true),
    CHAT_NOT_FOUND_BY_ANTI_SPAM_SYSTEM(1103, R.string.error_try_again, R.string.error_dialog_ok_button_caption, true)
    ;

    /**
     * Keyed by boxed code. It is not final, but it is written only in the static block below. It
     * must stay declared before that block so it is created before the loop fills it. Enum
     * constants are built before static fields are set, which is why each constructor cannot
     * register itself.
     */
    private static ArrayMap<Integer, ServerResponseErrors> hashMap = new ArrayMap<>();
    private final int errorCode;
    private final int errorStringId;
    private final int errorButtonCaptionId;
    /**
     * Read through isCanShowErrorDialog; ErrorDialog shows no dialog for a constant where this is
     * false.
     */
    private final boolean canShowConnectErrorDialog;

    ServerResponseErrors(int errorCode, int errorStringId, int errorButtonCaptionId, boolean canShowConnectErrorDialog) {
        this.errorCode = errorCode;
        this.errorStringId = errorStringId;
        this.errorButtonCaptionId = errorButtonCaptionId;
        this.canShowConnectErrorDialog = canShowConnectErrorDialog;
    }

    static {

        // Runs once after all constants exist; a later duplicate code overwrites an earlier one,
        // as with code 301.
        for (ServerResponseErrors e : ServerResponseErrors.values()) {
            hashMap.put(e.errorCode, e);
        }
    }


    /**
     * Success means the code is not in the table: 0 or 17 give true, and 5 gives false. A new
     * server error code must be added as a constant, or it will count as success.
     */
    public static boolean isSuccess(int errorCode) {
        return !hashMap.containsKey(errorCode);
    }

    /**
     * Returns null for any code not in the table, such as 0 or 17.
     */
    public static ServerResponseErrors getError(int errorCode) {
        return hashMap.get(errorCode);
    }

    public boolean isCanShowErrorDialog() {
        return canShowConnectErrorDialog;
    }

    public int getErrorStringId() {
        return errorStringId;
    }

    /**
     * Either error_dialog_ok_button_caption or, for codes 5 and 215 only,
     * error_dialog_close_button_caption.
     */
    public int getErrorButtonCaptionId() {
        return errorButtonCaptionId;
    }
}
