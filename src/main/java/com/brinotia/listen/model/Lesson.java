/*
 * Plain data holder for a lesson: a name, a description, the file names of its voice, effort and
 * image resources, and a numeric category. Each field has a matching getter and setter with no
 * checks, so null values pass straight through. Any shared identity fields come from BaseEntity.
 */
package com.brinotia.listen.model;

public class Lesson extends BaseEntity{
	private String name;
	private String description;
	private String voiceFileName;
	private String effortFileName;
	private String imageName;
	private long category;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getVoiceFileName() {
		return voiceFileName;
	}
	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}
	public String getEffortFileName() {
		return effortFileName;
	}
	public void setEffortFileName(String effortFileName) {
		this.effortFileName = effortFileName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public long getCategory() {
		return category;
	}
	public void setCategory(long category) {
		this.category = category;
	}
}
