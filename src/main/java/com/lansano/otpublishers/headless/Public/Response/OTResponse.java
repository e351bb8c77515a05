package com.lansano.otpublishers.headless.Public.Response;

/** The outcome of an SDK request: its type, a code and a message. */
public class OTResponse {
    private final String responseType;
    private final int responseCode;
    private final String responseMessage;

    public OTResponse(String responseType, int responseCode, String responseMessage) {
        this.responseType = responseType;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseType() {
        return responseType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public String toString() {
        return "OTResponse{type=" + responseType + ", code=" + responseCode + ", message=" + responseMessage + "}";
    }
}
