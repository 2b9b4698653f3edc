/*
 * Handles the /goto command for players: saving named spots, teleporting to them, listing labels,
 * stepping back and forward through a per-player history, and measuring the distance between two
 * labels. All state lives in one FileGoto instance. onEnable and onDisable write its two label
 * maps to disk, while the back and forward histories stay in memory. onCommand branches on
 * argument count: one argument teleports, lists or moves through history, and two arguments set,
 * delete or measure.
 */
package com.gmail.slickstephensmith.GoTo;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Bgoto extends JavaPlugin {

    public Logger log = Logger.getLogger("Minecraft");

    /**
     * Created together with the plugin object, so FileGoto's field initializers read both saved
     * files before onEnable runs; an existing file that can't be read makes this construction
     * throw.
     */
    public FileGoto fs = new FileGoto();

    @Override
    public void onEnable() {
        // Writes back the maps just loaded, so both files exist after the first start even when no
        // label has been set yet.
        fs.saveUserGotoLocations(fs.UserGotoLocations);
        fs.saveUserGotoLabels(fs.UserGotoLabels);

    }

    @Override
    public void onDisable() {
        // Only the label maps are saved; UserBackLocations and UserForwardLocations are not
        // written, so history is lost on restart.
        fs.saveUserGotoLocations(fs.UserGotoLocations);
        fs.saveUserGotoLabels(fs.UserGotoLabels);
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String cmdLabel, final String[] args) {
        if (sender instanceof Player) {
            final Player player = (Player) sender;
            if (args.length == 0) {
                return false;
            }
            // Mode 1: /goto LABEL
            if (args.length < 2) {
                GotoLocation loc;
                // Keys join player name and label with a space, e.g. "Ann" + "home" gives
                // "Ann home".
                if (fs.UserGotoLocations.containsKey(player.getName() + " " + args[0])) {
                    World world;
                    if (fs.UserBackLocations.containsKey(player.getName())
                            && fs.UserBackLocations.get(player.getName()) instanceof ArrayList<?>) {
                        // Pushes the current spot onto the back stack before the teleport, so a
                        // later /goto back returns here.
                        this.fs.addUserBackLocations(player.getName(), player.getLocation());
                    } else {
                        this.fs.addUserBackLocations(player.getName(), player.getLocation());
                    }
                    loc = fs.UserGotoLocations.get(player.getName() + " " + args[0]);
                    world = this.getServer().getWorld(loc.getWorldUUID());
                    world.loadChunk(world.getChunkAt(loc.getLocation(world)));
                    player.teleport(loc.getLocation(world));
                    player.sendMessage("Teleported to " + args[0]);
                } else {
                    // list answers only if the player has a label list; a player with none falls
                    // through to the "does not exist" message.
                    if (args[0].equalsIgnoreCase("list") && fs.UserGotoLabels.containsKey(player.getName())) {
                        ArrayList<String> list = fs.UserGotoLabels.get(player.getName());
                        player.sendMessage("You have " + list.size() + " labels");
                        for (int li = 0; li < list.size(); li++) {
                            player.sendMessage(list.get(li));
                        }
                        return true;
                    } else if (args[0].equalsIgnoreCase("back")
                            && fs.UserBackLocations.containsKey(player.getName())
                            && fs.UserBackLocations.get(player.getName()).size() > 0) {
                        // Pops the newest back entry and pushes the current spot onto the forward
                        // stack; e.g. standing at B after jumping from A, back returns A and
                        // leaves forward holding B.
                        GotoLocation gtloc = fs.getBackLocation(player.getName(), player.getWorld(), player.getLocation());
                        World world = this.getServer().getWorld(gtloc.getWorldUUID());
                        Location tloc = gtloc.getLocation(world);
                        world.loadChunk(tloc.getChunk());
                        player.teleport(tloc);
                        player.sendMessage("Teleported to back");
                    } else if (args[0].equalsIgnoreCase("forward")
                            && fs.UserForwardLocations.containsKey(player.getName())
                            && fs.UserForwardLocations.get(player.getName()).size() > 0) {
                        // Mirror of back: pops the newest forward entry and pushes the current
                        // spot onto the back stack, so back and forward can alternate.
                        GotoLocation gtloc = fs.getForwardLocation(player.getName(), player.getWorld(), player.getLocation());
                        World world = this.getServer().getWorld(gtloc.getWorldUUID());
                        Location tloc = gtloc.getLocation(world);
                        world.loadChunk(tloc.getChunk());
                        player.teleport(tloc);
                        player.sendMessage("Teleported to forward");
                    } else {
                        player.sendMessage("The goto label " + args[0] + " does not exist.");
                    }
                    return true;
                }
            } else if (args.length == 2) {
                // Mode 2: goto set LABEL
                if (args[0].equalsIgnoreCase("set") && !(args[1].equalsIgnoreCase("list"))
                        && !(args[1].equalsIgnoreCase("set"))
                        && !(args[1].equalsIgnoreCase("del"))) {

                    // The spot is stored with the player's current world, and the reply shows only
                    // block X and Y.
                    final GotoLocation tgotoloc = new GotoLocation(player.getWorld(), player.getLocation());
                    this.fs.addUserGotoLocation(player.getName(), args[1], tgotoloc);
                    player.sendMessage("GoTo label " + args[1] + " is set to ("
                            + player.getLocation().getBlockX() + "," + player.getLocation().getBlockY() + ")");
                }
                // Runs after the set branch as well; deletion needs the label to exist, otherwise
                // the two arguments are tried as a pair of labels.
                if (args[0].equalsIgnoreCase("del") && fs.UserGotoLocations.containsKey(player.getName() + " " + args[1])) {
                    fs.removeUserGotoLocation(player.getName(), args[1]);
                    player.sendMessage("The goto label " + args[1] + " has been deleted");
                } else {

                    // Mode 3: /goto LABEL1 LABEL2
                    if (fs.UserGotoLocations.containsKey(player.getName() + " " + args[0])
                            && fs.UserGotoLocations
                            .containsKey(player.getName() + " " + args[1])) {
                        GotoLocation loc1, loc2;
                        // Reached only when both player-prefixed keys exist; if either is missing,
                        // the command ends without any message.
                        loc1 = fs.UserGotoLocations.get(player.getName() + " " + args[0]);
                        loc2 = fs.UserGotoLocations.get(player.getName() + " " + args[1]);
                        Location location1, location2;
                        location1 = loc1.getLocation(this.getServer().getWorld(loc1.getWorldUUID()));
                        location2 = loc2.getLocation(this.getServer().getWorld(loc2.getWorldUUID()));
                        // Straight-line distance in blocks, e.g. (0,64,0) to (3,64,4) gives 5.0;
                        // labels in two worlds have none.
                        if (!loc1.getWorldUUID().equals(loc2.getWorldUUID())) {
                            player.sendMessage(args[0] + " and " + args[1] + " are in different worlds.");
                            return true;
                        }
                        // Location.distance gives the Euclidean distance, printed unrounded as a
                        // double.
                        double dist = location1.distance(location2);
                        player.sendMessage(dist + "m between " + args[0] + " and " + args[1] + ".");
                    }
                }
            } else {
                // Three or more arguments end up here.
                return false;
            }
        }
        return true;

    }

}
