package com.brilatix.miniappsdk.data.api.converters

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads an empty response body as null; any other body goes to the next converter in the chain,
 * so this factory must be added before the one that parses the body.
 */
class NullOrEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Looked up once per type, so the delegate is the converter added after this factory.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // contentLength() is -1 when the length is unknown, so the source is also probed.
        // request(1) buffers at most one byte without consuming it, so the delegate still reads
        // the whole body.
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L || !body.source().request(1)) null else delegate.convert(body)
        }
    }
}
