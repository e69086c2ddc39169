package com.solvoro.base.project.library.constant;

/**
 * Constants shared by the modules.
 */
public class ComParamContact {

    /**
     * Server addresses. All of them come from one setting, the system property "zkml.server"
     * (the server's base URL, ending in "/"); BASEURL and WAITDEALH5 are replaced at start-up by
     * what the server answers, and the two legal pages by the login-page options.
     */
    public static class IpConfig {
        private static final String SERVER = System.getProperty("zkml.server", "http://localhost:8080/");
        public static String BASEGETURL = SERVER;
        public static String BASEURL = SERVER;
        public static String WAITDEALH5 = SERVER + "h5/todo/";
        public static String PRIVATEP_H5_URL = SERVER + "h5/privacyPolicy.html";
        public static String PRIVATEP_H5_URL_USER = SERVER + "h5/userProtocol.html";
        public static String DIGITALH5 = SERVER + "h5/digital/";
        public static String LOGISTICS_URL = SERVER + "h5/logistics/";
        public static String LYX_URL = SERVER + "h5/lyx/";
        public static String ONLINEPREVIEW = SERVER + "h5/preview/";
        /** Version files of the app update: the path the code names (app/release/release.xml, ...) under this. */
        public static String UPDATE_URL = SERVER + "h5/";
    }
}
