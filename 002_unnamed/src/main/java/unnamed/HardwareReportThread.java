/*
 * Collects system information in the background into the owning dialog, writes it as a titled
 * report into a fresh byte buffer, then publishes it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/** Helper thread used to collect data */
class HardwareReportThread extends Thread {
	final HardwareReportDialog owner;
	
	HardwareReportThread(HardwareReportDialog owner, String name) {
		super(name);
		
		this.owner = owner;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		owner.hardwareInfo = SystemInfo.collect();
		
		owner.reportBuffer = new ByteArrayOutputStream();
		HardwareReportDialog.write(owner.reportBuffer, owner.hardwareInfo, "Hardware Information");
		
		// publish is called last, after hardwareInfo and reportBuffer are both set.
		owner.publish();
	}
}
