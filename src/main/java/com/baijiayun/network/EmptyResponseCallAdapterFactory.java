/*
 * Retrofit call-adapter factory that hands each return type to the next adapter in line. For
 * Observable return types it wraps that adapter so every emitted item passes through a null check.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 包装 Observable 返回类型的适配器，将空结果替换为一个空的 Object
 */
public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {
  @Override
  public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, Retrofit retrofit) {
    // nextCallAdapter skips this factory, so the returned adapter comes from a factory registered
    // after it.
    CallAdapter<?, ?> callAdapter = retrofit.nextCallAdapter(this, returnType, annotations);
    // getRawType drops generics, so Observable<LPShortResult<Foo>> matches too.
    if (getRawType(returnType) == Observable.class) {
      return new EmptyResponseObservableCallAdapter((CallAdapter<Observable<?>, ?>) callAdapter);
    }
    return callAdapter;
  }

  public static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {

    private final CallAdapter<Observable<?>, ?> delegate;

    public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegateAdapter) {
      delegate = delegateAdapter;
    }

    @NonNull
    @Override
    public Object adapt(Call<Observable<?>> call) {
      // Each item becomes a one-item Observable; a null item is replaced by a new Object.
      return ((Observable) delegate.adapt(call)).flatMap(v -> {
        if (v == null) {
          return Observable.just(new Object());
        }
        return Observable.just(v);
      });
    }

    @NonNull
    @Override
    public Type responseType() {
      // Keeps the delegate's response type so the converter still parses the declared body type.
      return delegate.responseType();
    }
  }
}
