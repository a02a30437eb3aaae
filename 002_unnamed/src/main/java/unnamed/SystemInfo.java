package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.lwjgl.opengl.GL11;

/**
 * This machine's facts for the hardware report: the processor (its name line of /proc/cpuinfo,
 * the vendor through CpuNameParser), memory, the system and the GL renderer, which is read on the
 * game thread (readRenderer) since GL answers there only.
 */
class SystemInfo {
	static final String CPU_FILE = "/proc/cpuinfo";
	private static String renderer = "Unknown";

	final CpuInfo cpu = new CpuInfo();
	final List lines = new ArrayList();

	static void readRenderer() {
		renderer = GL11.glGetString(GL11.GL_VENDOR) + " " + GL11.glGetString(GL11.GL_RENDERER) + " (OpenGL "
				+ GL11.glGetString(GL11.GL_VERSION) + ")";
	}

	static SystemInfo collect() {
		SystemInfo info = new SystemInfo();
		CpuNameParser parser = new CpuNameParser(Pattern.compile("model name\\s*:(.*)"));
		try {
			BufferedReader in = new BufferedReader(new FileReader(CPU_FILE));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (parser.parse(line, info.cpu)) {
						info.cpu.setName(line.substring(line.indexOf(':') + 1).trim());
						break;
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// No such file on this system: the processor stays unknown.
		}
		Runtime runtime = Runtime.getRuntime();
		info.lines.add("CPU: " + info.cpu.getName() + " (vendor " + info.cpu.getVendor() + ", "
				+ runtime.availableProcessors() + " cores)");
		java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (os instanceof com.sun.management.OperatingSystemMXBean)
			info.lines.add("Memory: " + ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize() / (1024 * 1024) + " MB");
		info.lines.add("Java heap: " + runtime.maxMemory() / (1024 * 1024) + " MB");
		info.lines.add("System: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
				+ System.getProperty("os.arch") + ", Java " + System.getProperty("java.version"));
		info.lines.add("Renderer: " + renderer);
		return info;
	}
}
