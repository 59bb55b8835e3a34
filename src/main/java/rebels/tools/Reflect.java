package rebels.tools;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rebels.exception.SysError;

public class Reflect {
	
	/**
	 * @param objectClass 类的定义
	 * @return 类的实例
	 * @throws SysError 系统错误
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createObject(Class<?> objectClass) throws SysError {
		try {
			return (T) objectClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SysError("创建类["+objectClass.getSimpleName()+"]时出现未知错误");
		}
	}
	
	/**
	 * @param className 类的全名
	 * @return 类的实例
	 * @throws SysError 系统错误
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createObject(String className) throws SysError {
		try {
			return (T) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new SysError("创建类["+className+"]时失败，原因是没有找到此类的声明");
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SysError("创建类["+className+"]时出现未知错误");
		}
	}
	
	/**
	 * 为对象分配属向对应的类变量
	 * 
	 * @param object 类的实例
	 * @param field 属向实例
	 * @return 属向对象的类实例
	 * @throws SysError 系统错误
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createFieldValue(Object object, Field field) throws SysError {
		try {
			Object typeObject = field.getType().newInstance();
			setFieldValue(object, field, typeObject);
			return (T) typeObject;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SysError("实例化类["+object.getClass().getName()+"]的属性["+field.getName()+"]时失败");
		}
	}
	
	/**
	 * 查找标注对应注解的类变量
	 * 
	 * @param object 类实例对象
	 * @param annotation 注解类
	 * @return 类变量
	 * @throws SysError 系统错误
	 */
	public static Field findField(Object object, Class<? extends Annotation> annotation) throws SysError {
		for (Field field : object.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(annotation)) {
				return field;
			}
		}
		throw new SysError("未发现标注["+annotation.getName()+"]的属性");
	}
	
	public static Method findMethod(Object object, Class<? extends Annotation> annotation) {
		for (Method method : object.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(annotation)) {
				return method;
			}
		}
		return null;
	}
	
	/**
	 * 反射执行类的方法
	 * 
	 * @param object 类的实例
	 * @param method 方法的声明实例
	 * @return 返回方法的返回值
	 * @throws SysError 系统错误
	 */
	@SuppressWarnings("unchecked")
	public static <T> T invoke(Object object, Method method) throws SysError {
		try {
			method.setAccessible(true);
			Object resultObject = method.invoke(object);
			method.setAccessible(false);
			return (T) resultObject;
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new SysError("执行类["+object.getClass().getName()+"]方法["+method.getName()+"]时失败");
		}
	}
	
	/**
	 * 根据类实例与属向实例填充属向数据
	 * 
	 * @param object 类实例
	 * @param field 属向实例
	 * @param value 属向值
	 * @throws SysError 系统错误
	 */
	public static void setFieldValue(Object object, Field field, Object value) throws SysError {
		try {
			field.setAccessible(true);
			field.set(object, value);
			field.setAccessible(false);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new SysError("向对象["+object.getClass().getName()+"]的属性["+field.getName()+"]中加载数据失败");
		}
	}
	
	/**
	 * 通过类实例对象与属向名称加载数据
	 * 
	 * @param object 类实例
	 * @param fieldName 属向名称
	 * @param value 属向值
	 * @throws SysError 系统错误
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) throws SysError {
		for (Field field : object.getClass().getDeclaredFields()) {
			if (field.getName().equals(fieldName)) {
				setFieldValue(object, field, value);
				break;
			}
		}
	}
	
	/**
	 * 根据类实例对象与属向实例获取此属向的值
	 * 
	 * @param object 类实例对象
	 * @param field 类属向
	 * @return 类属向里装载的对象数据
	 * @throws SysError 系统错误
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFieldValue(Object object, Field field) throws SysError {
		try {
			field.setAccessible(true);
			Object resultObject = field.get(object);
			field.setAccessible(false);
			return (T) resultObject;
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new SysError("获取对象["+object.getClass().getName()+"]的属性["+field.getName()+"]中装载的数据失败");
		}
	}
	
	/**
	 * 根据类实例对象与数据类型获取该类型的对象数据
	 * 
	 * @param object 类实例对象
	 * @param fieldType 类属向的数据类型
	 * @return 类属向装载的对象数据
	 * @throws SysError 系统错误
	 */
	public static <T> T getFieldValue(Object object, Class<?> fieldType) throws SysError {
		for (Field field : object.getClass().getDeclaredFields()) {
			if (field.getType() == fieldType) {
				return getFieldValue(object, field);
			}
		}
		return null;
	}
	
	/**
	 * 根据类实例与标注类获取此标注类标明的类属向装载的数据
	 * 
	 * @param object 类实例对象
	 * @param annotation 标注类
	 * @return 返回类属向装载的对象数据
	 * @throws SysError 系统错误
	 */
	public static <T> T getAnnotationFieldValue(Object object, Class<? extends Annotation> annotation) throws SysError {
		for (Field field : object.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(annotation)) {
				return getFieldValue(object, field);
			}
		}
		return null;
	}
	
	/**
	 * 获取类声明中的类变量实例
	 * 
	 * @param object 类实例
	 * @param fieldName 属向名称
	 * @return 属向类实例
	 * @throws SysError 系统错误
	 */
	public static Field getField(Object object, String fieldName) throws SysError {
		try {
			return object.getClass().getDeclaredField(fieldName);
		} catch (NoSuchFieldException | SecurityException e) {
			throw new SysError("获取对象["+object.getClass().getName()+"]的类变量["+fieldName+"]失败");
		}
	}
	
}
