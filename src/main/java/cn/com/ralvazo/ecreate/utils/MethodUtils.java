package cn.com.ralvazo.ecreate.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 得到方法
 *
 */
public class MethodUtils {

    /**
     * 调用静态方法
     * @param c
     * @param methodName
     * @param param
     * @param paramType
     * @return
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object invokeStaticMethod(Class c, String methodName, Object[] param ,Class[] paramType) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{

        // Private methods of the class and its superclasses can be found, since getMethod makes
        // them accessible.
        Method method = getMethod(c, methodName, paramType);

        // A null target works only for static methods; an instance method throws
        // NullPointerException.
        return method.invoke(null, param);
    }

    /**
     * 调用静态或者普通方法
     * @param object
     * @param methodName
     * @param param
     * @param paramType
     * @return
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object invokeMethod(Object object,String methodName, Object[] param ,Class[] paramType) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{

        // Lookup starts at the runtime class, so a subclass override wins over the parent method.
        Class c = object.getClass();

        Method method = getMethod(c, methodName, paramType);

        return method.invoke(object, param);
    }


    /**
     * 得到方法
     * @param c
     * @param methodName
     * @param paramType
     * @return
     * @throws NoSuchMethodException
     */
    @SuppressWarnings("rawtypes")
    public static Method getMethod(Class c,String methodName,Class[] paramType)throws NoSuchMethodException{
        try{
            // The parameter types must match the declaration exactly; subtypes or boxed types do
            // not match.
            Method method = c.getDeclaredMethod(methodName, paramType);

            method.setAccessible(true);

            return method;

        }catch(NoSuchMethodException e){

            //判断是否有父类
            if(c.getSuperclass() != null){
                //循环父类
                return getMethod(c.getSuperclass(), methodName, paramType);
            }else{
                throw e;
            }
        }
    }
}
