package com.fenvonix.soundapp.utils.https;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HTTPUtils {

    /** A new client; for https it takes its TLS settings (trust store, protocols) from the system properties. */
    public static HttpClient getNewHttpClient(boolean https) {
        return https ? HttpClients.createSystem() : HttpClients.createDefault();
    }
}
