package com.bravevan.templeroll2;

/**
 * A pressed pointer: the world point of its press and its pointer id.
 */
public class CoinEntry {
	float x;
	float y;
	int id;

	public CoinEntry(float x, float y, int id) {
		this.x = x;
		this.y = y;
		this.id = id;
	}
}
