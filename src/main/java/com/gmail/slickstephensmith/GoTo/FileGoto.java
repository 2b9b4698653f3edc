/*
 * Holds the per-player goto data: saved labels with their locations, each player's label list, and
 * back and forward history stacks. The two label maps are read from serialized files under plugins
 * when the object is built and are written back by the save methods; the history stacks exist only
 * in memory. addUserGotoLocation and removeUserGotoLocation keep the location map and the label
 * lists in step, while getBackLocation and getForwardLocation move entries between the two stacks.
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
import org.bukkit.World;

public class FileGoto {

	// Keyed by player name, a space and the label; labels hold no spaces, so keys never collide
	public HashMap<String, GotoLocation> UserGotoLocations = loadUserGotoLocations();

	// Player name -> labels
	public HashMap<String, ArrayList<String>> UserGotoLabels = loadUserGotoLabels();

	/**
	 * Per-player back stack with the newest entry at the end; addUserBackLocations and
	 * getForwardLocation push, and getBackLocation pops from the end.
	 */
	public HashMap<String, ArrayList<GotoLocation>> UserBackLocations = new HashMap<String, ArrayList<GotoLocation>>();

	/**
	 * Per-player forward stack in the same order; only getBackLocation pushes onto it.
	 */
	public HashMap<String, ArrayList<GotoLocation>> UserForwardLocations = new HashMap<String, ArrayList<GotoLocation>>();


	/**
	 * Keeps both maps in step: location under the key, label added once to the player's list.
	 */
	public void addUserGotoLocation(String playername, String label, GotoLocation location) {
		UserGotoLocations.put(playername + " " + label, location);
		if (UserGotoLabels.containsKey(playername)) {
			ArrayList<String> lbls = UserGotoLabels.get(playername);
			if (!lbls.contains(label)) {
				lbls.add(label);
			}
			UserGotoLabels.remove(playername);
			UserGotoLabels.put(playername, lbls);
		} else {
			ArrayList<String> lbls = new ArrayList<String>();
			lbls.add(label);
			UserGotoLabels.put(playername, lbls);
		}
	}

	/**
	 * Drops the key and the first equal label from the player's list; a player with no list is
	 * given an empty one.
	 */
	public void removeUserGotoLocation(String playername, String label) {
		UserGotoLocations.remove(playername + " " + label);
		if (UserGotoLabels.containsKey(playername)) {
			ArrayList<String> lbls = UserGotoLabels.get(playername);
			lbls.remove(label);
			UserGotoLabels.remove(playername);
			UserGotoLabels.put(playername, lbls);
		} else {
			ArrayList<String> lbls = new ArrayList<String>();
			UserGotoLabels.put(playername, lbls);					
		}

	}

	/**
	 * Appends a snapshot of the given location, so the list grows by one per labelled teleport and
	 * shrinks only through getBackLocation.
	 */
	public void addUserBackLocations(String playername, Location location) {
		if (UserBackLocations.containsKey(playername)) {
			ArrayList<GotoLocation> tempLocations = UserBackLocations.get(playername);
			tempLocations.add(new GotoLocation(location.getWorld(), location));
			UserBackLocations.remove(playername);
			UserBackLocations.put(playername, tempLocations);
		} else {
			ArrayList<GotoLocation> tempLocations = new ArrayList<GotoLocation>();
			tempLocations.add(new GotoLocation(location.getWorld(), location));
			UserBackLocations.put(playername, tempLocations);
		}
	}


	/**
	 * Expects a non-empty stack for playerName, which onCommand checks first; an absent key would
	 * raise NullPointerException and an empty list IndexOutOfBoundsException. Returns the popped
	 * entry after pushing the current spot onto the forward stack.
	 */
	public GotoLocation getBackLocation(String playerName, World curWorld, Location curLocation) {
		ArrayList<GotoLocation> bgtlocs = UserBackLocations.get(playerName);
		GotoLocation bgtloc = bgtlocs.remove(bgtlocs.size() - 1);
		if(UserForwardLocations.containsKey(playerName)){
			ArrayList<GotoLocation> fgtlocs = UserForwardLocations.get(playerName);
			fgtlocs.add(new GotoLocation(curWorld, curLocation));
			UserForwardLocations.remove(playerName);
			UserForwardLocations.put(playerName, fgtlocs);
		} else{
			ArrayList<GotoLocation> fgtlocs = new ArrayList<GotoLocation>();
			fgtlocs.add(new GotoLocation(curWorld, curLocation));
			UserForwardLocations.put(playerName, fgtlocs);
		}
		return bgtloc;
	}

	/**
	 * Same pattern as getBackLocation with the two stacks swapped.
	 */
	public GotoLocation getForwardLocation(String playerName, World curWorld, Location curLocation) {
		ArrayList<GotoLocation> fgtlocs = UserForwardLocations.get(playerName);
		GotoLocation fgtloc = fgtlocs.remove(fgtlocs.size() - 1);
		if(UserBackLocations.containsKey(playerName)){
			ArrayList<GotoLocation> bgtlocs = UserBackLocations.get(playerName);
			bgtlocs.add(new GotoLocation(curWorld, curLocation));
			UserBackLocations.remove(playerName);
			UserBackLocations.put(playerName, bgtlocs);
		} else{
			ArrayList<GotoLocation> bgtlocs = new ArrayList<GotoLocation>();
			bgtlocs.add(new GotoLocation(curWorld, curLocation));
			UserBackLocations.remove(playerName);
			UserBackLocations.put(playerName, bgtlocs);
		}
		return fgtloc;
	}

	public void saveUserGotoLocations(HashMap<String, GotoLocation> gtLocs) {
		try {
			// Replaces the previous file with the whole map in Java serialization; any failure,
			// such as a non-serializable GotoLocation, is printed and swallowed, so the caller
			// can't tell.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("plugins" + File.separator + "UserGotoLocations.goto"));
			oos.writeObject(gtLocs);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveUserGotoLabels(HashMap<String, ArrayList<String>> lbls) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("plugins" + File.separator + "UserLabels.goto"));
			oos.writeObject(lbls);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file yields an empty map, so the first start begins with no labels; one that is there
	 * but can't be read throws, so that onEnable does not overwrite it.
	 */
	public HashMap<String, GotoLocation> loadUserGotoLocations() {
		File file = new File("plugins" + File.separator + "UserGotoLocations.goto");
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
			// The cast is unchecked; a file whose object isn't a HashMap fails with
			// ClassCastException, which the catch rethrows because the file exists.
			return (HashMap<String, GotoLocation>) ois.readObject();
		} catch (Exception e) {
			if (file.exists()) {
				throw new IllegalStateException(e);
			}
			// Reached only when the file is absent, so the trace printed here is expected on a
			// first start.
			e.printStackTrace();
		}
		return new HashMap<String, GotoLocation>();
	}

	/**
	 * Same rules as loadUserGotoLocations, applied to the labels file.
	 */
	public HashMap<String, ArrayList<String>> loadUserGotoLabels() {
		File file = new File("plugins" + File.separator + "UserLabels.goto");
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
			return (HashMap<String, ArrayList<String>>) ois.readObject();
		} catch (Exception e) {
			if (file.exists()) {
				throw new IllegalStateException(e);
			}
			e.printStackTrace();
		}
		return new HashMap<String, ArrayList<String>>();
	}



}
