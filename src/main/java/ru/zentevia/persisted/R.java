package ru.zentevia.persisted;

public final class R {

    //Make this class contain the private constructor
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131755063;

        //Make this class contain the private constructor
        private string() {

        }
    }

}
