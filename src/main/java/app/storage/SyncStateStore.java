/*
 * Persists CloudSyncService's three static path sets in the app-private file
 * storage_service_sync.json. loadFrom passes each JSON array to fillCollection with
 * CloudSyncService.pathConverter to fill pathsCached, pathsToSync and pathsFailed. toJson writes
 * the same three sets back under the same keys. The base JsonDocument drives reading and writing
 * through openInput, accept, openOutput and toJsonValue.
 */
package app.storage;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import app.json.JsonDocument;
import app.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json document wrapper for CloudSyncService's saved persistent state.
 * 
 * The JSON format for the file is as follow: <code>
 * 
 * 	{
 * 		"paths_to_sync": [
 * 			{
 * 				"storage_type": "storage-type-name",
 * 				"absolute_path": "/path/to/sync/file",
 * 				"is_file": true|false,
 * 			}, ...
 * 		],
 * 		"paths_fail": [ ditto ],
 * 		"paths_cached": [ ditto ]
 * 	}
 * 
 * </code>
 * 
 * */
class SyncStateStore extends JsonDocument {
	
	private Context context;

	public SyncStateStore(Context context) {
		this.context = context;
	}
	
	@Override
	public InputStream openInput() throws FileNotFoundException {
		return context.openFileInput("storage_service_sync.json");
	}

	@Override
	public void accept(Object obj) throws JSONException {
		loadFrom((JSONObject) obj);
	}
	
	/**
	 * All three keys must be present, because getJSONArray throws JSONException for a missing one;
	 * that stops loading there, leaving any sets filled before it with their entries.
	 */
	public void loadFrom(JSONObject json) throws JSONException {
		JsonUtils.fillCollection(
				json.getJSONArray("paths_cached"),
				CloudSyncService.pathsCached, 
				CloudSyncService.pathConverter);
		JsonUtils.fillCollection(
				json.getJSONArray("paths_to_sync"),
				CloudSyncService.pathsToSync, 
				CloudSyncService.pathConverter);
		JsonUtils.fillCollection(
				json.getJSONArray("paths_fail"),
				CloudSyncService.pathsFailed, 
				CloudSyncService.pathConverter);
	}
	
	@Override
	public OutputStream openOutput() throws FileNotFoundException {
		return context.openFileOutput("storage_service_sync.json", Context.MODE_PRIVATE);
	}

	@Override
	public Object toJsonValue() throws JSONException {
		return toJson();
	}
	
	/**
	 * The keys written here must match those loadFrom reads, or saved state will not load back.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("paths_cached", JsonUtils.toJsonArray(CloudSyncService.pathsCached));
		json.put("paths_to_sync", JsonUtils.toJsonArray(CloudSyncService.pathsToSync));
		json.put("paths_fail", JsonUtils.toJsonArray(CloudSyncService.pathsFailed));
		return json;
	}
	
}
