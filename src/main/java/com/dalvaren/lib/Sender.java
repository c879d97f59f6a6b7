package com.dalvaren.lib;

import java.io.IOException;
import java.net.URL;

/**
 * Talks to the TV found by the scan, whose LOCATION gives the base address of its HTTP service.
 */
public class Sender {

	private static final String COMMAND_PATH = "/udap/api/command";

	private final String location;
	protected URL commandUrl;

	public Sender(String location) {
		this.location = location;
	}

	public boolean isInitialized() {
		return commandUrl != null;
	}

	public void initialize() throws IOException {
		commandUrl = new URL(new URL(location), COMMAND_PATH);
	}
}
