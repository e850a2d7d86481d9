/*
 * Common parent that makes every bean Serializable; each subclass declares its own
 * serialVersionUID.
 */
package com.synetec.hfcb.beans;

import java.io.Serializable;

/**
 * 实体类的父类
 */
public class Base implements Serializable {
	private static final long serialVersionUID = 1L;
}
