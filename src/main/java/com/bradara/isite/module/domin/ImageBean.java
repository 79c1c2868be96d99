package com.bradara.isite.module.domin;

/**
 * A station photo slot: id 1 or 2, the photo's name (its label, also the upload part name) and
 * its local path.
 */
public class ImageBean {
	private int id;
	private String name;
	private String path;

	public ImageBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "ImageBean [id=" + id + ", name=" + name + ", path=" + path + "]";
	}
}
