package com.baijiayun.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A
 * {@linkplain Converter.Factory
 * converter} which uses Gson for JSON.
 * <p>
 * Because Gson is so flexible in the types it supports, this converter
 * assumes that it can handle all types.
 */
public final class LPGsonConverterFactory extends Converter.Factory {

  /**
   * Create an instance using a default {@link Gson} instance.
   */
  public static LPGsonConverterFactory create() {
    // Uses a Gson with default settings.
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static LPGsonConverterFactory create(Gson gson) {
    // Fails at setup rather than on the first request.
    if (gson == null) throw new NullPointerException("gson == null");
    return new LPGsonConverterFactory(gson);
  }

  private final Gson gson;

  private LPGsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Never returns null, so this factory claims every type. Converter factories added after it
    // are never consulted for request bodies.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new LPGsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    // Likewise claims every response type.
    return new LPGsonResponseBodyConverter<>(gson, adapter);
  }
}
