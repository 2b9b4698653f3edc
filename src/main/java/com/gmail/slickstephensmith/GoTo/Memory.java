/*
 * Keeps each user's named teleport points in memory and stores them with Java serialization. One
 * map holds each user's labels and another holds locations keyed by user name plus label, and
 * addGoto and removeGoto keep the two in step. Both maps are read from files under plugins when
 * the object is built, and written back only when saveULab and saveULoc are called.
 */
package com.gmail.slickstephensmith.GoTo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;

public class Memory {
	// keyed by player name followed by the label
	public HashMap<String, Location> uLocations = loadULoc();
	public HashMap<String, ArrayList<String>> uLabels = loadULab();
	/**
	 * Not loaded or saved here, so it lasts only as long as this object.
	 */
	public HashMap<String, Location> uFlashBack = new HashMap<String, Location>();
	
	public void removeGoto(String label, String user){
		uLocations.remove(user+label);
		
		// Expects the user to already have a label list, which is edited in place and put back
		// under the same key.
		ArrayList<String> tlabels = uLabels.get(user);
		tlabels.remove(label);
		uLabels.remove(user);
		uLabels.put(user, tlabels);
	}
	
	public void addGoto(String label, String user, Location location){
		ArrayList<String> tlabels =new ArrayList<String>();
		if(uLabels.containsKey(user)){
			tlabels = uLabels.get(user);
			// Removing before appending keeps each label once and moves it to the end, so adding
			// home again to [home, mine] gives [mine, home].
			if(tlabels.contains(label)){
				tlabels.remove(label);
			}
			tlabels.add(label);
		}
		else{
			tlabels.add(label);
		}
		uLocations.put((user+label), location);
		uLabels.put(user, tlabels);
	}
	
	public void saveULab() {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream("plugins" + File.separator
							+ "UserLabels.goto"));
			oos.writeObject(uLabels);
			oos.flush();
			// Errors are only printed, so the caller is not told when a save fails.
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, ArrayList<String>> loadULab() {
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new FileInputStream("plugins" + File.separator
							+ "UserLabels.goto"));
			return (HashMap<String, ArrayList<String>>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, yields an empty map.
			return new HashMap<String, ArrayList<String>>();
		}
	}

	public void saveULoc() {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream("plugins" + File.separator
							+ "UserLocations.goto"));
			oos.writeObject(uLocations);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Location> loadULoc() {
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new FileInputStream("plugins" + File.separator
							+ "UserLocations.goto"));
			return (HashMap<String, Location>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Location>();
		}
	}

	
}
