/*
 * Turns a Retrofit response body into the target type only after checking the API's status
 * envelope. The body is read once into a string and parsed as BaseResponse, and any status other
 * than 1 becomes an ApiException. Otherwise the same text is read again by the target type's
 * adapter.
 */
package com.valtelio.breakthrough.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.valtelio.breakthrough.network.exception.ApiException;
import com.valtelio.breakthrough.pojo.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter {

    private final TypeAdapter<T> adapter;
    private final Gson mGson;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }


    /**
     * The raw Converter interface requires this Object overload; it casts the value and delegates
     * to the typed convert below.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return convert((ResponseBody) value);
    }

    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and reused for both the envelope check
        // and the typed parse.
        String response = value.string();
        BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
        if (baseResponse.getStatus() != 1) {
            value.close();
            // subMsg is preferred over msg as the exception message when it is present; the status
            // code travels with it.
            if (baseResponse.getSubMsg() != null) {
                throw new ApiException(baseResponse.getSubMsg(), baseResponse.getStatus());
            } else {
                throw new ApiException(baseResponse.getMsg(), baseResponse.getStatus());
            }
        }
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        // The text is encoded with the response charset, or UTF-8 when the content type is missing
        // or names none, and decoded with the same charset, so the adapter sees the same text.
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
