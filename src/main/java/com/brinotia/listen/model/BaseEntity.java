package com.brinotia.listen.model;

import java.util.Date;

/**
 * Id and times shared by the stored entities. A new entity carries the time it was made.
 */
public class BaseEntity {
	private long id;
	private Date createTime = new Date();
	private Date updateTime = createTime;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
