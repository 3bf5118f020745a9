/*
 * Wraps one reflected Java method that web script calls through the bridge. invoke turns the JSON
 * parameter string into an argument array, calls the method on its host, and, when a serial number
 * is given and the method returns a value, sends that value back to the page. Arguments are
 * matched by the name in each parameter's Parameter annotation. A final CallBack or EventListener
 * parameter receives a relay object that reports later results through sendResult or notifyWeb,
 * and every reply goes out through JsCallBuilder onto the host's WebView.
 */
package app.core;

import android.text.TextUtils;

import com.tordevio.hybrid.bridge.CallBack;
import com.tordevio.hybrid.bridge.EventListener;
import com.tordevio.hybrid.bridge.HandlerMethodError;
import com.tordevio.hybrid.bridge.HandlerParseError;
import com.tordevio.hybrid.bridge.Parameter;
import com.tordevio.hybrid.bridge.ResultObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: 对于 Web 通过 JsBridge 进行 Java 侧的方法调用的封装
 */
public class BridgeMethod {

    private final static String TAG = "anl";
    /**
     * Static, so one serializer parses the parameters of every instance.
     */
    private static JsonSerializer serializer = new JsonSerializer();
    private String eventName;
    private String resultId;
    private Method method;
    private BridgeHost target;
    private Object[] arguments;

    public BridgeMethod(final BridgeHost instance, final Method method, final String callback, final String sn) {
        this.target = instance;
        this.method = method;
        // The reply event name joins callback and sn, so "cb" and "7" give "cb/7"; if either is
        // empty it stays null. resultId keeps the bare callback for notifyWeb.
        if (!TextUtils.isEmpty(callback) && !TextUtils.isEmpty(sn)) {
            eventName = callback + "/" + sn;
        }
        resultId = callback;
    }

    public void invoke(final String params, final String sn) throws HandlerMethodError {

        parseParameters(params, sn);

        try {
            // An empty argument array means the method takes no parameters, so it is called
            // without arguments.
            final Object result = arguments == null || arguments.length == 0 ? method.invoke(target) : method.invoke(target, arguments);

            // Void methods and calls without a serial number get no reply here; a CallbackRelay
            // can still reply later.
            if (!TextUtils.isEmpty(sn) && method.getReturnType() != void.class) {
                sendResult(result, sn);
            }

        } catch (final IllegalAccessException e) {
            // Reflection failures, including exceptions thrown by the method itself, are all
            // rethrown as HandlerMethodError.
            throw new HandlerMethodError(e);
        } catch (final InvocationTargetException e) {
            throw new HandlerMethodError(e);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            throw new HandlerMethodError(e);
        }
    }

    private void sendResult(Object returnValue, final String resultSn) {
        ResultObject res = new ResultObject();
        if (returnValue instanceof Boolean) {
            // Booleans reach the page as 1 or 0; other values are serialized as they are.
            res.setValue(((Boolean) returnValue) ? 1 : 0);
        } else {
            res.setValue(returnValue);
        }
        res.setRes_sn(resultSn);
        JsCallBuilder.forNamespace("").send(eventName, res, target.getWebView());
    }

    private void notifyWeb(Object returnValue) {
        ResultObject res = new ResultObject();
        if (returnValue instanceof Boolean) {
            res.setValue(((Boolean) returnValue) ? 1 : 0);
        } else {
            res.setValue(returnValue);
        }

        // Uses the notifyWeb script function with the bare callback as its first argument and no
        // serial number.
        JsCallBuilder.forNamespace("").setFunction("notifyWeb").send(resultId, res, target.getWebView());
    }

    private void parseParameters(final String paramsJson, final String sn) throws HandlerMethodError {
        HybridLog.debug(TAG, "parseParameters = " + paramsJson);

        final Class<?>[] parameterTypes = method.getParameterTypes();
        final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        final int count = parameterTypes.length;  // parameters count
        arguments = new Object[count];

        Annotation lastParamAnnotation = null;
        // Only the first annotation on the last parameter decides whether that parameter is a
        // callback slot.
        if (count > 0 && parameterAnnotations[count - 1].length > 0) {
            lastParamAnnotation = parameterAnnotations[count - 1][0];
        }

        if (isCallBack(lastParamAnnotation)) {
            arguments[count - 1] = new CallbackRelay(sn);

        } else if (isEventListener(lastParamAnnotation)) {
            arguments[count - 1] = new EventCallback();
        }

        // Example: foo(@Parameter("id") int id, @CallBack relay) has count 2 and actualLength 1,
        // so only index 0 is read from JSON and index 1 holds the CallbackRelay.
        final int actualLength = isCallBack(lastParamAnnotation) || isEventListener(lastParamAnnotation) ? (count - 1) : count; // 实际真正的参数个数，去除掉回调参数

        // Parsing happens only when real parameters exist, so a method taking just a callback
        // ignores the JSON.
        if (actualLength > 0) {
            try {
                final ParamsMap params = serializer.fromJson(paramsJson, ParamsMap.class);
                final Annotation[] annotations = new Annotation[actualLength];

                for (int i = 0; i < actualLength; i++) {
                    Class  <?>   type = parameterTypes[i];
                    Annotation[] parameterAnnotation = parameterAnnotations[i];

                    // A parameter without annotations receives the whole raw JSON string.
                    if (parameterAnnotation == null || parameterAnnotation.length == 0) {
                        arguments[i] = paramsJson;
                    } else {

                        for (Annotation value : parameterAnnotation) {

                            if (value == null) {
                                throw new HandlerParseError("The Annotation Type of the Parameter required!");
                            }

                            Class<? extends Annotation> annotationType = value.annotationType();

                            // Any annotation other than Parameter fails the call; this error is
                            // caught below and replaced by the generic HandlerMethodError.
                            if (annotationType != Parameter.class) {
                                throw new HandlerParseError("The Annotation Type of the Parameter can't be " + annotationType.getSimpleName());
                            }

                            String name = ((Parameter) value).value();

                            ParamValue paramValue = params != null ? params.get(name) : null;

                            // A missing key and a JSON null both give a null argument; for a
                            // primitive parameter the reflective call then fails with
                            // IllegalArgumentException.
                            if (paramValue == null || paramValue.toString().equals("null")) {
                                arguments[i] = null;
                            } else {

                                // With {"id":5} and an int parameter named id, asInt gives 5. A
                                // type not listed here leaves the slot null.
                                if (type == String.class) {
                                    arguments[i] = paramValue.asString();
                                } else if (type == boolean.class || type == Boolean.class) {
                                    arguments[i] = paramValue.asBoolean();
                                } else if (type == ParamsMap.class) {
                                    arguments[i] = paramValue.asParamsMap();
                                } else if (type == ParamList.class) {
                                    arguments[i] = paramValue.asParamList();
                                } else if (type == int.class || type == Integer.class) {
                                    arguments[i] = paramValue.asInt();
                                } else if (type == long.class || type == Long.class) {
                                    arguments[i] = paramValue.asLong();
                                } else if (type == double.class || type == Double.class) {
                                    arguments[i] = paramValue.asDouble();
                                } else if (type == short.class || type == Short.class) {
                                    arguments[i] = paramValue.asShort();
                                } else if (type == float.class || type == Float.class) {
                                    arguments[i] = paramValue.asFloat();
                                } else if (type == char.class) {
                                    // A char is read as a short and cast.
                                    arguments[i] = (char) paramValue.asShort();
                                } else if (type == byte.class) {
                                    arguments[i] = paramValue.asByte();
                                }
                            }
                        }
                    }
                }

            } catch (final Exception e) {
                throw new HandlerMethodError("params: " + paramsJson + " can not is illegal");
            }
        }
    }

    private boolean isCallBack(Annotation annotation) {
        return annotation != null && annotation.annotationType() == CallBack.class;
    }

    private boolean isEventListener(Annotation annotation) {
        return annotation != null && annotation.annotationType() == EventListener.class;
    }

    /**
     * Keeps the serial number of the invoke that created it, so onCallback can reply at any later
     * time under that number and the constructor's eventName.
     */
    public class CallbackRelay {
        private final String resultSn;

        CallbackRelay(String resultSn) {
            this.resultSn = resultSn;
        }

        public void onCallback(Object value) {
            sendResult(value, resultSn);
        }
    }

    /**
     * Pushes each value to the page through notifyWeb, with Booleans turned into 1 or 0.
     */
    public class EventCallback {
        public void onEvent(Object value) {
            notifyWeb(value);
        }
    }
}
