/*
 * Restarts the local worker. Each doIt builds a command that runs Worker with this worker's id and
 * installation directory, both read from local memory, starts it, then exits the current JVM.
 * isDoable always allows it.
 */
package org.telmevik.sogi.skill;

import java.io.File;
import java.io.IOException;

import org.telmevik.sogi.Memory;
import org.telmevik.sogi.Skill;
import org.telmevik.sogi.Worker;

/**
 * Restarts the worker.  
 * 
 */
public class Restart extends Skill {

	public void doIt() throws IOException {
		Memory memory = Worker.getLocalWorker().getMemory();
		File installationDirectory = (File) memory.getKnowledgeContent(
			"installation directory",
			File.class, null);
		
		// the String to execute:
		// java org.telmevik.sogi.Worker $WORKER_ID $INSTALLATION_DIR
		String workerId = Worker.getLocalWorker().getCV().getWorkerId();
		// The new process gets the same worker id, so it comes back as the same worker.
		String[] cmd = {
			"java",
			"org.telmevik.sogi.Worker",
			workerId,
			installationDirectory.getAbsolutePath()
		};
		// exec returns once the process is started, without waiting for it, so exiting right after
		// leaves the new worker running.
		Runtime.getRuntime().exec(cmd);
		System.exit(0);

	}

	public Object doIt(Object parm) throws Throwable {
		Memory memory = Worker.getLocalWorker().getMemory();
		File installationDirectory = (File) memory.getKnowledgeContent(
			"installation directory",
			File.class, null);
		
		// the String to execute:
		// java org.telmevik.sogi.Worker $WORKER_ID $INSTALLATION_DIR
		String workerId = Worker.getLocalWorker().getCV().getWorkerId();
		String[] cmd = {
			"java",
			"org.telmevik.sogi.Worker",
			workerId,
			installationDirectory.getAbsolutePath()
		};
		Runtime.getRuntime().exec(cmd);
		System.exit(0);
		
		// Never reached, because System.exit(0) above ends the JVM first.
		return null;
	}

	public boolean isDoable(Object parm) {
		return true;
	}

}
