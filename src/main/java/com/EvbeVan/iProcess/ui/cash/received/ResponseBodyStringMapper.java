/*
 * Function object that reads an OkHttp ResponseBody into a String. It reports itself, through
 * getOwner, getName and getSignature, as a reference to ResponseBody.string. super(1) declares
 * arity one with no bound receiver, so the body arrives as the argument. Its single instance is
 * wrapped in FunctionAdapter as the first map step after a sale is posted.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import okhttp3.ResponseBody;

final class ResponseBodyStringMapper extends FunctionReference implements Function1 {
  public static final ResponseBodyStringMapper instance = new ResponseBodyStringMapper();

  ResponseBodyStringMapper() {
    super(1);
  }

  /**
   * These three methods only supply reflection metadata; invoke does not use them.
   */
  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(ResponseBody.class);
  }

  @Override
  public final String getName() {
    return "string";
  }

  @Override
  public final String getSignature() {
    return "string()Ljava/lang/String;";
  }

  @Override
  public Object invoke(Object body) {
    return invoke((ResponseBody) body);
  }

  public final String invoke(ResponseBody body) {
    Intrinsics.checkParameterIsNotNull(body, "p1");
    try {
      // ResponseBody.string reads the whole body and closes it, so each body can be read this way
      // only once.
      return body.string();
    } catch (IOException e) {
      // The checked IOException is rethrown as is, so in an Rx map it ends the stream with that
      // same IOException.
      throw sneakyThrow(e);
    }
  }

  // Function1.invoke cannot declare IOException, so it is rethrown unchecked
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
