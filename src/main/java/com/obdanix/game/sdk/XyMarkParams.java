/*
 * A string-to-string map with typed getters. Values are stored as text and parsed on each read,
 * and a missing key gives null rather than a default.
 */
package com.obdanix.game.sdk;

import java.util.HashMap;
import java.util.Map;

public class XyMarkParams {
	private Map<String, String> configs;
	
	public XyMarkParams() {
		configs = new HashMap<String, String>();
	}
	
	public XyMarkParams(Map<String,String> params){
		this();
		// A null map gives an empty instance. The entries are copied, so later changes to the
		// passed map do not show here.
		if (params != null) {
			for(String key:params.keySet()){
				put(key,params.get(key));
			}
		}
	}
	
	public boolean contains(String key){
		return configs.containsKey(key);
	}
	
	public Boolean getBoolean(String key){
		String value =  getString(key);
		// Never throws: any text other than "true" in any letter case, such as "yes", gives false.
		return value == null ? null : Boolean.parseBoolean(value);
	}
	
	/**
	 * The numeric getters throw NumberFormatException for text that does not parse, for example
	 * "300" in getByte, which is outside its -128..127 range.
	 */
	public Byte getByte(String key){
		String value = getString(key);
		return value == null ? null : Byte.parseByte(value);
	}
	
	public Double getDouble(String key){
		String value = getString(key);
		return value == null ? null : Double.parseDouble(value);
	}
	
	public Float getFloat(String key){
		String value = getString(key);
		return value == null ? null : Float.parseFloat(value);
	}
	
	public Integer getInt(String key){
		String value = getString(key);
		return value == null ? null : Integer.parseInt(value);
	}
	
	public Long getLong(String key){
		String value = getString(key);
		return value == null ? null : Long.parseLong(value);
	}
	
	public Short getShort(String key){
		String value = getString(key);
		return value == null ? null : Short.parseShort(value);
	}
	
	public String getString(String key){
		return configs.containsKey(key) ? configs.get(key) : null;
	}
	
	public void put(String key, String value){
		configs.put(key, value);
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(String key:configs.keySet()){
			sb.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return sb.toString();
	}
}
