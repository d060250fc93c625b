/*
 * Holds one decoded push payload, filled by JSON parsing in GetuiPushReceiver, and classifies it:
 * cmd says what to do, src says where to go, and src_id identifies the target status.
 */
package com.renrilin.zaiganma.push;

import java.io.Serializable;

public class PushResult implements Serializable{
	
	public static final String OPEN = "open";
	
	public static final String REDSPOT = "redspot";
	
	private static final String INDEX = "index";
	private static final String CONTACT = "contact";
	private static final String STATUS = "status";
	
	private String cmd;
	private String src;
	/**
	 * Passed to StatusDetailActivity as the status id when src is status.
	 */
	private long src_id;
	private long updated_at;
	private long value;
	
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public long getSrc_id() {
		return src_id;
	}
	public void setSrc_id(long src_id) {
		this.src_id = src_id;
	}
	/**
	 * These checks call equals on the getters, so both cmd and src must be set; for example, cmd
	 * "open" with src "status" makes only isOpenStatus true.
	 */
	public boolean isOpenIndex() {
		return getCmd().equals(OPEN) && getSrc().equals(INDEX);
	}
	public boolean isOpenStatus() {
		return getCmd().equals(OPEN) && getSrc().equals(STATUS);
	}
	public boolean isOpenContact() {
		return getCmd().equals(OPEN) && getSrc().equals(CONTACT);
	}
	
	public long getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}
	public long getValue() {
		return value;
	}
	public void setValue(long value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return "PushResult{" +
				"cmd='" + cmd + '\'' +
				", src='" + src + '\'' +
				", src_id=" + src_id +
				", updated_at=" + updated_at +
				", value=" + value +
				'}';
	}
	
}
