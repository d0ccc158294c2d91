package kd.taxc.tdm.business.integration.supplier.dzka.bean;

/**
 * Token issued by the DZKA token service and the collection-page URL it opens.
 */
public class TokenInfo {

    private String token;

    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
