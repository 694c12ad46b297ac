package pro.userx.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Base of the upload workers: the JSON serializer and the TLS settings of the two API hosts.
 */
public abstract class BaseService extends Worker {

    protected final Gson gson = new Gson();

    /**
     * Socket factories for the console (session uploads) and cloud (crash, icon, app event)
     * hosts; both are the platform's default TLS factory.
     */
    protected final SSLSocketFactory consoleSsl = HttpsURLConnection.getDefaultSSLSocketFactory();
    protected final SSLSocketFactory cloudSsl = HttpsURLConnection.getDefaultSSLSocketFactory();

    public BaseService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Applies the host's TLS setting to an https connection; a plain http connection is left as
     * it is.
     */
    protected void configureSsl(HttpURLConnection connection, SSLSocketFactory ssl) {
        if (connection instanceof HttpsURLConnection && ssl != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl);
        }
    }
}
