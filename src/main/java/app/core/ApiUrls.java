package app.core;

import com.brarofen.base.config.ApiConfig;

public class ApiUrls {
    public static final String HOST = ApiConfig.INSTANCE.getHost();
    public static final String BASE_URL = "http://" + HOST;
}
