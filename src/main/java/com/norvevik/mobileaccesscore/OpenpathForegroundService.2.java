package com.norvevik.mobileaccesscore;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {

	private boolean initialized;

	String heliumEnv;

	// summaries of the last applied configuration, used to detect changes
	private String acuSummary;
	private String entrySummary;
	private String readerSummary;
	private String lockdownPlanSummary;

	  private ArrayList<Integer> pendingReaderIds;
	  private SparseIntArray acuOrgIds;
	  SparseArray<String> acuHostNames;
	  private SparseArray<ArrayList<Integer>> deviceRequestIds;
	  SparseBooleanArray readerAutoUnlock;
	  private SparseArray<String> descriptionById;
	  private SparseArray<String> readerNames;
	  SparseIntArray entryCounts;
	  SparseBooleanArray entryEnabled;
	  SparseIntArray entryReaderIds;
	  private ArrayList<Integer> entryIds;
	  private SparseArray<String> entryNames;
	  private SparseArray<String> entryLabels;
	  private SparseArray<String> entryDefaultStates;
	  private SparseArray<String> entryColors;
	  SparseIntArray entryAcuIds;
	  SparseIntArray groupByKey;
	  SparseArray<ArrayList<Integer>> readerEntries;
	  private ArrayList<OpenpathLockdownPlan> lockdownPlans;
	  private SparseArray<ArrayList<Integer>> groupMembers;
	  private ArrayList<OpenpathOrderingItem> orderingItems;

	// the acu configs and the tokens
	private SparseArray<JSONObject> acuConfigs;
	private SparseArray<JSONObject> acuTokens;

	private JSONObject cachedJson;

	static String prefsName;
	Handler handler;
	private Intent serviceIntent;
	BleReaderManager readerManager;
	GeofenceManager acuController;
	ConnectionMonitor eventSender;

	private static double backoffFactor;

	private SparseArray<Runnable> pendingRunnables;

	// this wraps an api request
	class ApiRequest {
		int requestId;
		int kind;
		boolean active;
		int attempts;
		int attempt;
		double threshold;
		double elapsed;
		Runnable timeoutTask;

		ApiRequest(int requestId, int kind) {
			this.requestId = requestId;
			this.kind = kind;
			this.active = true;
			this.attempts = 0;
			this.attempt = 0;
			this.threshold = (double) 0;
			this.elapsed = (double) 0;
		};
	}

	class CloudRequest extends ApiRequest {

		CloudRequest(int requestId, int kind) {
			super(requestId, kind);
		}

		String path;
		String entryName;
		JSONObject payload;

		void setData(String path, String entryName, JSONObject payload) {
			this.path = path;
			this.entryName = entryName;
			this.payload = payload;
		}
	}

	// this keeps related requests together
	private class RequestBatch {

		final Object lock = new Object();

		int id;
		String label;
		String source;
		int priority;

		ArrayList<ApiRequest> requests = new ArrayList<>();

		RequestBatch(int id, String label, String source, int priority) {
			this.id = id;
			this.label = label;
			this.source = source;
			this.priority = priority;
		};
	}

	class LocalBinder extends Binder {
		OpenpathForegroundService getService() {
			return OpenpathForegroundService.this;
		}
	}


	/**
	 * Rebuilds all derived maps from acuConfigs and acuTokens into local copies, then swaps each
	 * group in only when its text summary differs from the last applied one. A JSON error in one
	 * ACU skips the rest of that ACU but keeps what was already added from it.
	 */
	private void reloadConfigs() {

		OpenpathLogging.v("reload tokens and acu configs");
		eventSender.recordReloadTokensAndConfigs();

		// set up a set of changes to accumulate
	    SparseArray<String> newReaderNames = new SparseArray<String>();
	    SparseArray<String> newDescriptionById = new SparseArray<String>();
	    SparseBooleanArray newReaderAutoUnlock = new SparseBooleanArray();
	    SparseIntArray newReaderAutoUnlockRssi = new SparseIntArray();
	    SparseBooleanArray newReaderCapTouch = new SparseBooleanArray();
	    SparseIntArray newReaderCapTouchRssi = new SparseIntArray();
	    SparseIntArray newGroupByKey = new SparseIntArray();
	    SparseArray<ArrayList<Integer>> newReaderEntries = new SparseArray<ArrayList<Integer>>();
	    ArrayList<Integer> newEntryIds = new ArrayList<Integer>();
	    SparseArray<String> newEntryNames = new SparseArray<String>();
	    SparseArray<String> newEntryLabels = new SparseArray<String>();
	    SparseArray<String> newEntryDefaultStates = new SparseArray<String>();
	    SparseArray<String> newEntryColors = new SparseArray<String>();
	    SparseIntArray newEntryAcuIds = new SparseIntArray();
	    ArrayList<Integer> newPendingAcuIds = new ArrayList<Integer>();
	    SparseIntArray newAcuOrgIds = new SparseIntArray();
	    SparseArray<String> newAcuHostNames = new SparseArray<String>();
	    SparseArray<ArrayList<Integer>> newDeviceRequestIds = new SparseArray<ArrayList<Integer>>();
	    SparseArray<ArrayList<Integer>> newGroupMembers = new SparseArray<ArrayList<Integer>>();
	    ArrayList<OpenpathLockdownPlan> newLockdownPlans = new ArrayList<OpenpathLockdownPlan>();

		/**
		 * summarize the parsed configuration
		 */
	    String newAcuSummary = "";
	    String newEntrySummary = "";
	    String newReaderSummary = "";
	    String newLockdownPlanSummary = "";

		/**
		 * the overall algorithm
		 * 		look at each of the acus and record their reader ids, and the entries they have
		 * 		look at the tokens when determine which plans are allowed by which acus
		 * 		get the list of lockdown plans by looking across all the zones
		 */


		/**
		 *  process the acu configs
		 *  map the entry ids to a list of reader ids
		 */

		for (int i = 0; i < acuConfigs.size(); i++) {
			try {

				JSONObject acuConfigJson = acuConfigs.get(acuConfigs.keyAt(i));
				int acuId = acuConfigJson.getInt("acuId");
				int orgId = acuConfigJson.getJSONObject("org").getInt("id");
				String orgName = acuConfigJson.getJSONObject("org").getString("name");

				// only entries with a command are kept, together with their acu
				Iterator<String> entryKeys = acuConfigJson.getJSONObject("entryId").keys();
				while (entryKeys.hasNext()) {
					String entryKey = entryKeys.next();
					int entryId = Integer.parseInt(entryKey);
					if (hasCommandForEntry(acuId, entryId)) {
						if (!newPendingAcuIds.contains(acuId)) {
							newPendingAcuIds.add(acuId);
							newAcuOrgIds.put(acuId, orgId);
							// For acuId 12 in org 7 the host becomes "acu12.org7." followed by
							// heliumEnv and the hub suffix.
							String hostName = "acu" + acuId + ".org" + orgId + "." + heliumEnv + ".acu-hub.example";
							newAcuHostNames.put(acuId, hostName);
							newAcuSummary += "acu mapping acuId " + acuId + " orgId " + orgId + " hostName " + hostName + "\n";
						}
						String entryName = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("name");
						String entryDefaultState = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("defaultEntryState");
						String entryColor = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("color");

						// build a list of the readers for this entry
						JSONArray entryReaderPortNumberJson = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getJSONArray("readerPortNumbers");
						ArrayList<Integer> entryReaderIds = new ArrayList<Integer>();
						for (int j=0; j<entryReaderPortNumberJson.length(); j++) {
							// Port numbers are turned into reader ids through the
							// reader.portNumber object; a port missing there throws and drops this
							// ACU's remaining entries.
							int id = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject("" + entryReaderPortNumberJson.getInt(j)).getInt("readerId");
							entryReaderIds.add(id);
						}

						// link the reader ids to entries
						if(!newEntryIds.contains(entryId)) {
							newEntryIds.add(entryId);
						}

						// link the entry information
						newEntryNames.put(entryId, entryName);
						// The entry label is the org name, not a per-entry value. If the same
						// entry id shows up under two ACUs, the later ACU overwrites name, state,
						// color and ACU id.
						newEntryLabels.put(entryId, orgName);
						newEntryDefaultStates.put(entryId, entryDefaultState);
						newEntryColors.put(entryId, entryColor);
						newEntryAcuIds.put(entryId, acuId);

						// map entries to their readers
						String entryReaderIdsSummary = "";
						for (int j=0; j<entryReaderIds.size(); j++) {
							int readerId = entryReaderIds.get(j);
							// A reader id of -1 is skipped, so it never gets entries, a group or a
							// place in the summary.
							if (readerId == -1) {
								continue;
							}

							// create a list for this reader, if not exists
							if (newReaderEntries.indexOfKey(readerId) < 0) {
								newReaderEntries.put(readerId, new ArrayList<Integer>());
							}

							// put this entry on the list to be controlled by each reader of it
							ArrayList<Integer> readerEntryIds = newReaderEntries.get(readerId);
							if (!readerEntryIds.contains(entryId)) {
								readerEntryIds.add(entryId);
							}
							// Each reader is grouped under the ACU that last listed it.
							newGroupByKey.put(readerId, acuId);
							// The list is already stored and was modified in place, so this put
							// only repeats the same reference.
							newReaderEntries.put(readerId, readerEntryIds);
							if (!entryReaderIdsSummary.equals("")) {
								entryReaderIdsSummary += ",";
							}
							entryReaderIdsSummary += readerId;
						}
						newEntrySummary += "entry mapping entryName " + entryName + " entryId " + entryKey + " readerIds " + entryReaderIdsSummary + " acuId " + acuId + " orgId " + orgId + "\n";
					}
				}

				Iterator<String> readerKeys = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").keys();
				while (readerKeys.hasNext()) {
					String readerKey = readerKeys.next();
					int readerId = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("readerId");
					String readerName = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getString("name");

					// a missing flag means disabled, and then the rssi is -1
					boolean autoUnlockEnabled = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("autoUnlockEnabled") && acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getBoolean("autoUnlockEnabled");
					int autoUnlockRssi = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("autoUnlockEnabled") ? acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("autoUnlockRssi") : -1;
					boolean readerCapTouchEnabled = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("capTouchEnabled") && acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getBoolean("capTouchEnabled");
					// Unlike auto-unlock, the cap-touch RSSI is read only when the flag is true,
					// otherwise it is -1.
					int capTouchRssi = readerCapTouchEnabled ? acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("capTouchRssi") : -1;

					newReaderNames.put(readerId, readerName);
					newDescriptionById.put(readerId, orgName);
					newReaderAutoUnlock.put(readerId, autoUnlockEnabled);
					newReaderAutoUnlockRssi.put(readerId, autoUnlockRssi);
					newReaderCapTouch.put(readerId, readerCapTouchEnabled);
					newReaderCapTouchRssi.put(readerId, capTouchRssi);

					newReaderSummary += "readerName " + readerName + " readerId " + readerId + " autoUnlockEnabled " + autoUnlockEnabled + " autoUnlockRssi " + autoUnlockRssi + " touchUnlockEnabled " + readerCapTouchEnabled + " touchUnlockRssi " + capTouchRssi + "\n";
				}

			} catch (JSONException e) {
				OpenpathLogging.e("error reloading entries and readers", e);
			}
		}

		// pass the unlock settings of each reader to the reader manager
		for(int i=0; i<newReaderNames.size(); i++) {
			int readerId = newReaderNames.keyAt(i);
			readerManager.configureReader(readerId, newReaderAutoUnlock.get(readerId), newReaderAutoUnlockRssi.get(readerId));
			readerManager.setReaderRssi(readerId, newReaderCapTouchRssi.get(readerId));
		}


		/**
		 * process the tokens
		 * links ACUs with the plans they can use
		 */

		HashMap<String, HashMap<String, Boolean>> plans = new HashMap<>();
		// an error stops reading the remaining tokens
		try {
			for(int i=0; i<acuTokens.size(); i++) {
				JSONObject tokenJson = acuTokens.get(acuTokens.keyAt(i));
				JSONArray commands = tokenJson.getJSONObject("token").getJSONArray("command");
				for(int j=0; j<commands.length(); j++) {
					JSONObject command = commands.getJSONObject(j);
					if(command.has("lockdownPlanOpal")) {
						String planOpal = command.getString("lockdownPlanOpal");
						if (!plans.containsKey(planOpal)) {
							HashMap<String, Boolean> permissions = new HashMap<String, Boolean>();
							permissions.put("trigger", false);
							permissions.put("revert", false);
							plans.put(planOpal, permissions);
						}
						// A plan is recorded for any command naming it, but only "allow" commands
						// with action lockdown or revertLockdown grant rights. Permissions from
						// different tokens are OR-ed together.
						if (command.get("access").equals("allow")) {
							if (command.get("action").equals("lockdown")) {
								plans.get(planOpal).put("trigger", true);
							} else if (command.get("action").equals("revertLockdown")) {
								plans.get(planOpal).put("revert", true);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			OpenpathLogging.e("error reloading lockdown plan permissions", e);
		}


		/**
		 * process the acu configs
		 * to detect the plans
		 */

		for (int i = 0; i < acuConfigs.size(); i++) {
			try {
				JSONObject acuConfigJson = acuConfigs.get(acuConfigs.keyAt(i));
				int acuId = acuConfigJson.getInt("acuId");

				// Zones are linked to this ACU only when it also declares lockdownPlans, which are
				// read in the same pass.
				if (acuConfigJson.has("lockdownPlans")) {

					// link all of the zones to this acu
					JSONArray zoneJson = acuConfigJson.getJSONArray("zones");
					for (int j = 0; j < zoneJson.length(); j++) {
						if (newDeviceRequestIds.get(zoneJson.getJSONObject(j).getInt("id")) == null) {
							newDeviceRequestIds.put(zoneJson.getJSONObject(j).getInt("id"), new ArrayList<Integer>());
						}
						ArrayList<Integer> acuList = newDeviceRequestIds.get(zoneJson.getJSONObject(j).getInt("id"));
						if (!acuList.contains(acuId)) {
							acuList.add(acuId);
						}
					}

					// link all of the plans to their lockdowns
					// in doing this, allow that the plan might have been linked via another acu's zone
					JSONArray lockdownPlansJson = acuConfigJson.getJSONArray("lockdownPlans");
					for (int j = 0; j < lockdownPlansJson.length(); j++) {
						JSONObject lockdownPlanJson = lockdownPlansJson.getJSONObject(j);
						String opal = lockdownPlanJson.getString("opal");
						boolean alreadyInList = false;
						for (OpenpathLockdownPlan existingPlan : newLockdownPlans) {
							if (existingPlan.opal.equals(opal)) {
								alreadyInList = true;
							}
						}
						if (plans.containsKey(opal)) {
							boolean canTrigger = plans.get(opal).get("trigger");
							boolean canRevert = plans.get(opal).get("revert");
							// Plans without trigger or revert rights are left out completely, with
							// no zones and no summary line, so losing rights changes the summary
							// and removes the plan.
							if (canTrigger || canRevert) {
								int planId = lockdownPlanJson.getInt("id");
								String planName = lockdownPlanJson.getString("name");
								int planOrder = lockdownPlanJson.getInt("ordinal");
								boolean planIsActive = lockdownPlanJson.getBoolean("isActive");
								String activeUntilTimestamp = lockdownPlanJson.has("activeUntil") ? lockdownPlanJson.getString("activeUntil") : null;
								// A bad timestamp throws ParseException and stops processing the
								// rest of this ACU's plans.
								Date activeUntil = activeUntilTimestamp != null ? parseTimestamp(activeUntilTimestamp) : null;
								String stateChangedAtTimestamp = lockdownPlanJson.has("stateChangedAt") ? lockdownPlanJson.getString("stateChangedAt") : null;
								Date stateChangedAt = stateChangedAtTimestamp != null ? parseTimestamp(stateChangedAtTimestamp) : null;


								// attach this plan to a set of zones
								if (newGroupMembers.indexOfKey(planId) < 0) {
									newGroupMembers.put(planId, new ArrayList<Integer>());
								}
								JSONArray zoneStateJson = lockdownPlanJson.getJSONArray("zoneStates");
								for (int k = 0; k < zoneStateJson.length(); k++) {
									// Zone ids are appended without a duplicate check, so a plan
									// listed by two ACUs can repeat zones in its member list.
									newGroupMembers.get(planId).add(zoneStateJson.getJSONObject(k).getInt("zoneId"));
								}

								// add this plan to our collection of plans, once
								if (!alreadyInList) {
									OpenpathLockdownPlan lockdownPlan = new OpenpathLockdownPlan(planId, planName, opal, planOrder, planIsActive, activeUntil, stateChangedAt, canTrigger, canRevert);
									newLockdownPlans.add(lockdownPlan);
									newLockdownPlanSummary += "lockdownPlanName " + planName + " lockdownPlanId " + planId + " lockdownPlanOpal " + opal + " ordinal " + planOrder + " isActive " + planIsActive + " canTrigger " + canTrigger + " canRevert " + canRevert + "\n";
								}
							}
						}
					}
				}
			} catch (JSONException | ParseException e) {
				OpenpathLogging.e("error reloading lockdown plans", e);
			}
		}


		/**
		 * apply the accumulated changes
		 */


		if (!acuSummary.equals(newAcuSummary)) {
			OpenpathLogging.v("acus have changed");
			OpenpathLogging.v(newAcuSummary);
			pendingReaderIds = newPendingAcuIds;
			acuOrgIds = newAcuOrgIds;
			acuHostNames = newAcuHostNames;
			// don't notify on initialize
			if(initialized) {
				notifyAcuChanged();
			}
		}
		// The summary is stored even when unchanged, so the next reload compares against the
		// latest parse.
		acuSummary = newAcuSummary;

		// Entries and readers share one swap. A change in either replaces all fourteen maps
		// together, keeping entry-to-reader and per-reader settings consistent with each other.
		if (!entrySummary.equals(newEntrySummary) || !readerSummary.equals(newReaderSummary)) {
			sendDebugEvent("updated items");

			OpenpathLogging.v("entries/readers have changed");
			OpenpathLogging.v(newEntrySummary);
			OpenpathLogging.v(newReaderSummary);
			readerNames = newReaderNames;
			descriptionById = newDescriptionById;
			readerAutoUnlock = newReaderAutoUnlock;
			// Only the fields are renamed here: entryCounts receives the per-reader auto-unlock
			// RSSI map, entryEnabled the cap-touch flags and entryReaderIds the cap-touch RSSI
			// map, all keyed by reader id, not entry id.
			entryCounts = newReaderAutoUnlockRssi;
			entryEnabled = newReaderCapTouch;
			entryReaderIds = newReaderCapTouchRssi;
			groupByKey = newGroupByKey;
			readerEntries = newReaderEntries;
			entryIds = newEntryIds;
			entryNames = newEntryNames;
			entryLabels = newEntryLabels;
			entryDefaultStates = newEntryDefaultStates;
			entryColors = newEntryColors;
			entryAcuIds = newEntryAcuIds;

			// regenerate the json configuration on the next request
			cachedJson = null;

			reloadItems();
			saveReaderIds();
			reloadReaderOpalMap();
		}

		entrySummary = newEntrySummary;
		readerSummary = newReaderSummary;

		// Zone-to-ACU links and plan members are replaced only along with the plan list, so a zone
		// change that doesn't alter the plan summary is not applied.
		if (!lockdownPlanSummary.equals(newLockdownPlanSummary)) {
			OpenpathLogging.v("lockdown plans have changed");
			OpenpathLogging.v(newLockdownPlanSummary);
			deviceRequestIds = newDeviceRequestIds;
			groupMembers = newGroupMembers;
			lockdownPlans = newLockdownPlans;
			sendLockdownPlans();
		}
		lockdownPlanSummary = newLockdownPlanSummary;

		// The user is reloaded on every call, changed or not.
		reloadUser();

		// flag that we have been initialized
		if(!initialized) {
			initialized = true;
		}

	}
}
