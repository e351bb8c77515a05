/*
 * Passes OTCallback outcomes on to a ChannelResult. A successful download reports true, and a
 * failed one reports an error that carries the response message. reportResult turns an optional
 * error code into success, a false result or an error.
 */
package app.consent;

import app.channel.ChannelResult;

import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public final class ConsentCallback implements OTCallback {
    public final ChannelResult resultCallback;

    public ConsentCallback(ChannelResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(OTResponse response) {
        resultCallback.success(true);
    }

    @Override
    public void onFailure(OTResponse response) {
        String responseMessage = response.getResponseMessage();
        resultCallback.error("Error downloading", responseMessage, null);
    }

    public void reportResult(String errorcode, String errorMessage) {
        // A null code means success, and testing for null first keeps equals from being called on
        // null. CameraAccessDenied is reported as success(false) rather than as an error, and any
        // other code becomes an error with its message.
        if (errorcode == null){
            resultCallback.success(true);
        } else if (errorcode.equals("CameraAccessDenied")){
            resultCallback.success(false);
        } else {
            resultCallback.error(errorcode, errorMessage, null);
        }
    }
}
