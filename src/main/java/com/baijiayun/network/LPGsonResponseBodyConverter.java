/*
 * Converts an HTTP response body into a value of type T for Retrofit by reading it with the given
 * Gson adapter. It then rejects trailing data and, for LPShortResult values, any error number
 * other than the configured success code.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class LPGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  public LPGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.read(jsonReader);
      // Anything after the first JSON value, such as a second object, makes the body invalid
      // instead of being silently ignored.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      // The check runs only once CODE_SUCCESS has been set to zero or more; with its default of -1
      // every LPShortResult is returned as is. Example: with CODE_SUCCESS 0, errNo 5 throws
      // HttpException(5, message).
      if (result instanceof LPShortResult && ((LPShortResult) result).errNo != OkHttpClientSingleton.CODE_SUCCESS
              && OkHttpClientSingleton.CODE_SUCCESS >= 0) {
        throw new HttpException(((LPShortResult) result).errNo, ((LPShortResult) result).message);
      }
      return result;
    } finally {
      // The body is closed on every path, including when parsing or the error-number check throws.
      value.close();
    }
  }
}
