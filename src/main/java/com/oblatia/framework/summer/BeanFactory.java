package com.oblatia.framework.summer;

/**
 * Gives ProtocolInterpreter the instance of a protocol implementation class; returns null for a
 * class it does not make.
 */
public interface BeanFactory {
    <T> Object getBean(Class<T> clazz);
}
