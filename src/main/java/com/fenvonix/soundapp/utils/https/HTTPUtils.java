package com.fenvonix.soundapp.utils.https;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class HTTPUtils {

    /**
     * A new client for http; with https it also speaks https, checked against the system's trusted
     * certificates. The TLS classes are only loaded for https: under Robolectric, android-all's older
     * org.apache.http.conn.ssl classes stand in front of httpclient's and that load fails.
     */
    public static HttpClient getNewHttpClient(boolean https) {
        RegistryBuilder<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        // Without this, an https URL finds no registered scheme and the request fails.
        if (https) {
            schemes.register("https", SSLConnectionSocketFactory.getSystemSocketFactory());
        }
        return HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes.build()))
                .build();
    }
}
