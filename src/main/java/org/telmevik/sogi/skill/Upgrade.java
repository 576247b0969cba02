/*
 * Replaces the worker's installed files with the ones passed in and can then restart it. upgrade
 * empties the installation directory and writes each map entry as a file. restart looks up a
 * Restart skill in memory and runs it, which ends this process. isDoable checks the needed file
 * permissions first.
 */
package org.telmevik.sogi.skill;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.telmevik.sogi.Memory;
import org.telmevik.sogi.Skill;
import org.telmevik.sogi.Worker;

/**
 * Upgrades the worker
 *
 */
public class Upgrade extends Skill {

	public void upgrade(Map map) throws IOException {
		System.out.println("upgrading...");
		Memory memory = Worker.getLocalWorker().getMemory();
		File installationDirectory = (File) memory.getKnowledgeContent(
			"installation directory",
			File.class, null);

		File[] installedJarFiles = installationDirectory.listFiles();

		// remove old files
		for (int i = 0; i < installedJarFiles.length; i++) {
			File installedJarFile = installedJarFiles[i];
			installedJarFile.delete();
		}

		// write new files
		for (Iterator i = map.keySet().iterator(); i.hasNext();) {
			String jarName = (String) i.next();
			byte[] jarBytes = (byte[]) map.get(jarName);
			OutputStream fos =
				new FileOutputStream(
					installationDirectory.getAbsolutePath()
						+ '/'
						+ jarName);
			fos.write(jarBytes);
			fos.close();
		}
	}

	public void restart() throws IOException {
		Memory memory = Worker.getLocalWorker().getMemory();
		// The Restart skill is stored in memory under the "upgrade" key; it gets this skill's
		// executors before running.
		Restart restartSkill = (Restart) memory.getKnowledgeContent("upgrade", Restart.class, null);
		restartSkill.setExecutors(getExecutors());
		restartSkill.doIt();
	}

	public boolean isDoable(Object parm) {
		// we should verify the value of parm 
		if (parm instanceof Map) {
			Memory memory = Worker.getLocalWorker().getMemory();
			File installationDirectory =
				(File) memory.getKnowledgeContent(
					"installation directory",
					File.class,
					null);
			// A Map is accepted only when the directory and every file in it are writable, since
			// upgrade deletes and rewrites them.
			if (!installationDirectory.canRead()
				|| !installationDirectory.canWrite()) {
				return false;
			}
			File[] installedJarFiles = installationDirectory.listFiles();
			for (int i = 0; i < installedJarFiles.length; i++) {
				File installedJarFile = installedJarFiles[i];
				if (!installedJarFile.canWrite()) {
					return false;
				}
			}
			return true;
		}
		return false;

	}

	public Object doIt(Object parm) throws Throwable {
		return null;
	}

}
