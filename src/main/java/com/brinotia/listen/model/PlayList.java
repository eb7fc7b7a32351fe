package com.brinotia.listen.model;

/**
 * A lesson id in one of the lists: type 1 play list, 2 favorite, 3 played.
 */
public class PlayList extends BaseEntity{
	private int type;
	private int status;

	public PlayList() {
	}
	public PlayList(long id, int type) {
		setId(id);
		this.type = type;
	}
	public PlayList(long id, int type, int status) {
		this(id, type);
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
