package com.bradara.isite.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtil {

	/**
	 * Reads /proc/cpuinfo. Returns "Intel" when the vendor is GenuineIntel (an x86 device);
	 * otherwise the first word of the "Processor" or "model name" line, e.g. "ARMv7", or "" when
	 * the file cannot be read or has neither line.
	 */
	public static String getCpuString() {
		String processor = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf(':');
				if (index < 0) {
					continue;
				}
				String name = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();
				if (name.equals("vendor_id") && value.equals("GenuineIntel")) {
					return "Intel";
				}
				if (processor.equals("") && (name.equals("Processor") || name.equals("model name"))) {
					String[] words = value.split("\\s+");
					processor = words.length > 0 ? words[0] : "";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return processor;
	}
}
