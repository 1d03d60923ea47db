package server;

/**
 * Набор запросов к базе данных.
 *
 */
class Table {

    /**
     * Shared by createCache and dropTable so both name the same table.
     */
    protected static final String CACHE = "cache";

    protected static String createCache() {
        //@formatter:off
        return new Framework(CACHE)
                .addPrimaryKey("id")//Первичный ключ
                .addLong("time")    //Время сохранения
                .addText("url")     //URL
                .addInteger("params_hash")   //Хешкод параметров запроса
                .addText("params")  //Параметры запроса
                .addText("json")
                .addInteger("error")//Ошибочный запрос
                .buildCreateTable();
        // @formatter:on
    }

    static String dropTable() {
        // IF EXISTS lets this run even when the table was never created.
        return "DROP TABLE IF EXISTS " + CACHE;
    }
}
