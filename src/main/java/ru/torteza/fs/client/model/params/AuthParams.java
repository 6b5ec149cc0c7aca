/*
 * Immutable holder of a url, numeric id and API key, set once through the constructor and read
 * through getters.
 */
package ru.torteza.fs.client.model.params;

public class AuthParams {
    private final String url;
    private final int id;
    private final String apiKey;

    public AuthParams(String url, int id, String apiKey) {
        this.url = url;
        this.id = id;
        this.apiKey = apiKey;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * The key is printed as a fixed mask, so string output of this object never contains apiKey.
     */
    @Override
    public String toString() {
        return "AuthParams{" +
                "url='" + url + '\'' +
                ", id=" + id +
                ", apiKey='****'" +
                '}';
    }
}
