/*
 * Stand-in of the vendor's downloader (com.baijiahulian.downloader): a GET of an address, which no registry serves.
 */
package com.baijiahulian.downloader.request;

public class GetRequest {
    private final String baseUrl;

    public GetRequest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
