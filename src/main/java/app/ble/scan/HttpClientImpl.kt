/*
 * Wraps one OkHttp client, built once in the constructor from the timeout, TLS and pinning
 * settings, and sends blocking requests through it. Each sending method funnels into send, which
 * parses the URL, builds a Call via buildCall, executes it on the calling thread and passes the
 * response to parseResponse. Cookies persist across requests in the single CookieStore the client
 * holds for its lifetime. callAsync does not send; it returns a DeferredRequest holding this
 * client, the URL and the method.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.tsm.Environment
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.bouncycastle.util.encoders.Base64
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The default timeouts of 6000, 15000 and 5000 ms equal the companion's CONNECT, READ and WRITE
 * constants; a null envList leaves certificate pinning off.
 */
open class HttpClientImpl @JvmOverloads constructor(
    envList: List<Environment>? = null,
    connectTimeout: Int = 6000,
    readTimeout: Int = 15000,
    writeTimeout: Int = 5000,
    useDefaultSpecs: Boolean = false
) : HttpClient {
    private val logger: Logger = LoggerFactory.getLogger(HttpClientImpl::class.java)

    private val client: OkHttpClient

    /**
     * Used as the client's cookie jar, so cookies set by one response are offered on later
     * requests made through this instance.
     */
    private val cookieStore = CookieStore()

    init {
        // Only modern TLS is allowed unless the default connection specs are requested
        val tlsConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()

        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            // Variable timeout for connecting to the server
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            // Variable timeout for reading the response from a server
            .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            // Variable timeout for writing the request to the server
            .writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            // Automatically follow redirects
            .followRedirects(true)
            // Automatically follow https redirects
            .followSslRedirects(true)
            // Automatically retry on connection failure (stale conns)
            .retryOnConnectionFailure(true)
            // Keep cookies between requests
            .cookieJar(cookieStore)
        // With useDefaultSpecs false, OkHttp's connection spec list is replaced by MODERN_TLS
        // alone, so plain http URLs and older TLS setups cannot connect.
        if (!useDefaultSpecs) {
            builder.connectionSpecs(listOf(tlsConnectionSpec))
        }

        // Set up any specified public key pins
        if (envList != null) {
            // Each environment adds one pin for its host; environments sharing a host add several
            // pins, and a chain matching any of them is accepted.
            val pinner = CertificatePinner.Builder()
            for (env in envList) {
                pinner.add(env.host(), env.publicKey())
            }

            builder
                // adding certificate pinning for each environment
                .certificatePinner(pinner.build())
        }

        client = builder.build()


    }

    /**
     * Reads the whole body into a string, which also closes it, leaving null when there is no
     * body; status 503 throws and every other code, success or failure, becomes an HttpResult.
     */
    @Throws(IOException::class, HttpException::class)
    private fun parseResponse(response: Response, url: URL): HttpResult {
        val statusCode = response.code

        val bodyStr: String? = response.let { res ->
            res.body?.string()
        }
        if (HttpResult.isSuccess(statusCode)) {
            url.toString()
        }
        // send catches this exception and wraps it again, so callers see an HttpException whose
        // cause is this one.
        return if (statusCode == 503) {
            // Service Unavailable
            throw HttpException(StringCipher.decodeWithStringCipher("", '\u00ea', '\u0002'))
        } else {
            HttpResult(statusCode, bodyStr)
        }
    }

    /**
     * Both headers added carry the contentType value.
     */
    private fun buildCall(
        method: HttpClient.Method,
        url: URL,
        contentType: String,
        body: String?
    ): Call {
        val reqBuilder: Request.Builder = Request.Builder().url(url)
            .addHeader(StringCipher.decodeWithStringCipher("", '9', '\u0005'), contentType)
            .addHeader(StringCipher.decodeWithCharCipher("", '\u008c', '\u00f5', '\u0000'), contentType)


        // should only set the request body if the method is not GET
        // and if the body is not null.
        val requestBody =
            if (method !== HttpClient.Method.GET && body != null) {
                // A non-empty body with one particular content type uses the shared companion
                // mediaType; otherwise contentType is parsed, and an unparseable one gives a null
                // media type.
                RequestBody.create(
                    (if (body.isNotEmpty() && contentType == StringCipher.decodeWithStringCipher("", '\u008b', '\u0002')) {
                        mediaType
                    } else {
                        contentType.toMediaTypeOrNull()
                    }), body
                )
            } else {
                null
            }

        // A GET with body "x" sends no body; a POST with a null body makes OkHttp reject the
        // method here, and send reports that as an HttpException.
        reqBuilder.method(method.name, requestBody)
        // User info in the URL, such as user:pass, is Base64-encoded with the companion charset
        // and sent after a fixed prefix in one header.
        val userInfo: String? = url.userInfo
        if (userInfo != null) {
            val encodedBytes: ByteArray = Base64.encode(userInfo.toByteArray(charset))
            reqBuilder.addHeader(
                StringCipher.decodeWithStringCipher("", '\u00d9', '\u0004'),
                StringCipher.decodeWithStringCipher("", '\u001d', '\u0000') + String(encodedBytes, charset)
            )
        }
        val request: Request = reqBuilder.build()
        // Returns an unexecuted call; send runs it synchronously.
        return client.newCall(request)
    }

    @Throws(HttpException::class)
    override fun callAsync(
        urlString: String,
        method: HttpClient.Method
    ): () -> HttpResult {
        return DeferredRequest(this,
            urlString,
            method
        )
    }

    @Throws(HttpException::class)
    override fun call(
        urlString: String,
        body: String?,
        method: HttpClient.Method
    ): HttpResult {
        // Fixes the content type to one constant, leaving the body and method as given.
        return send(urlString, StringCipher.decodeWithStringCipher("", '\u00dd', '\u0001'), body, method)
    }

    @Throws(HttpException::class)
    override fun send(
        urlString: String,
        contentType: String,
        body: String?,
        method: HttpClient.Method
    ): HttpResult {
        method.name
        // Any failure, including a malformed URL, builder errors, I/O errors or the 503 exception,
        // becomes one HttpException carrying the original as its cause.
        try {
            val url = URL(urlString)
            val call: Call = buildCall(method, url, contentType, body)
            // Blocks the current thread until a response arrives or a timeout fires.
            val response: Response = call.execute()
            return parseResponse(response, url)
        } catch (e: Exception) {
            throw HttpException(e.message, e)
        }
    }

    @Throws(HttpException::class)
    override fun callNoBody(urlString: String, method: HttpClient.Method): HttpResult {
        // Sends a null body with a fixed content type, so no request body is attached whatever the
        // method.
        return send(urlString, StringCipher.decodeWithCharCipher("", 'y', '\u00d2', '\u0002'), null, method)
    }

    /**
     * tag is assigned in the init block when the companion is first loaded; charset and mediaType
     * are resolved once and shared by every instance.
     */
    companion object {
        const val READ_TIMEOUT_MS: Int = 15000
        const val WRITE_TIMEOUT_MS: Int = 5000
        const val CONNECT_TIMEOUT_MS: Int = 6000
        @JvmField
        var tag = ""

        init {
            tag = StringCipher.decodeWithCharCipher(
                "",
                '\u00F9',
                'W',
                '\u0002'
            )
        }

        private val charset: Charset = Charset.forName(StringCipher.decodeWithStringCipher("", 'h', '\u0005'))
        private val mediaType: MediaType? = StringCipher.decodeWithStringCipher("", ')', '\u0003').toMediaTypeOrNull()
    }
}
