// Stand-in for the Qiyu SDK's ConsultSource: where a customer-service session was opened from (page uri, page
// title, custom information), as the app builds it for Unicorn.openServiceActivity.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
