/*
 * Runs one of several unrelated jobs, picked by the integer kind that a constructor sets, on
 * whatever thread executes it. The jobs include a secure-storage method-call dispatcher, a
 * SecurityGuard credential call, toggling WorkManager constraint-proxy components, work
 * processing, a WorkSpec lookup, an album pick, a registry update, a callable whose result is
 * posted to a handler, and a view animation. Each constructor puts its arguments into the three
 * untyped slots, and run casts them back for its kind, so a slot holding the wrong type fails with
 * a ClassCastException. For kind 4 the constructor creates the future that run completes, so
 * callers read it from firstArg.
 */
package app.channel

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.work.WorkInfo.State as G_2
import androidx.work.WorkInfo as H_2
import androidx.work.BackoffPolicy as a_2
import androidx.work.Constraints as d_2
import androidx.work.Data as h_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.Logger as t_2
import androidx.work.NetworkType as u_2
import java.io.FileNotFoundException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID
import app.registry.CallbackQueue
import app.registry.ResourceRegistry
import androidx.room.RoomSQLiteQuery
import app.work.ProcessingToken
import app.work.WorkManagerHolder
import app.work.WorkProcessor
import io.flutter.plugin.common.MethodCall as MethodCallData
import app.processing.ProcessingOptions
import app.component.ComponentToggler
import app.future.ResultFuture
import app.support.DispatchHandler
import app.view.AnimationState
import app.view.ViewAnimator
import app.auth.SecurityGuard
import app.callback.ActivityCallbackRunner
import app.task.CallableTask
import app.gallery.AlbumPicker
import app.common.ResultCallback
import app.workspec.WorkSpecEntry
import app.workspec.WorkSpecQueries

// Runnable whose work is chosen by the constructor through `kind`; the three slots hold that work's inputs.
class BackgroundTask : Runnable {
	var firstArg: Any? = null
	var secondArg: Any? = null
	var thirdArg: Any? = null
	/**
	 * Values 0 to 7 each select their own branch of run; any other value, including the 8 set for
	 * views, falls to the animation branch.
	 */
	val kind: Int

	/**
	 * Fixes kind 7 but leaves every slot null, so all three must be assigned before run or its
	 * casts throw.
	 */
	constructor() {
		this.kind = 7
	}

	/**
	 * Slot order differs from parameter order: first goes to thirdArg and input to firstArg,
	 * giving the call, result, handler layout that kind 0 reads.
	 */
	constructor(first: Any?, input: Any?, result: ChannelResult?, kind: Int) {
		this.kind = kind
		this.thirdArg = first
		this.firstArg = input
		this.secondArg = result
	}

	constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
		this.kind = kind
		this.firstArg = first
		this.secondArg = second
		this.thirdArg = third
	}

	constructor(processor: WorkProcessor, token: ProcessingToken?, opts: ProcessingOptions?) {
		kind = 3
		firstArg = processor
		secondArg = token
		thirdArg = opts
	}

	constructor(holder: WorkManagerHolder?, id: UUID?) {
		kind = 4
		firstArg = ResultFuture()
		secondArg = holder
		thirdArg = id
	}

	/**
	 * Stored reversed relative to the parameters: firstArg takes the call and thirdArg the picker,
	 * as kind 5 expects.
	 */
	constructor(picker: AlbumPicker?, result: ChannelResult?, call: MethodCallData?) {
		kind = 5
		thirdArg = picker
		secondArg = result
		firstArg = call
	}

	/**
	 * secondArg takes the handler, which the animation branch hands to ViewAnimator.animate;
	 * thirdArg is the animator started afterwards.
	 */
	constructor(view: View?, dispatch: AnimationState?, handler: DispatchHandler?, updater: ValueAnimator?) {
		kind = 8
		firstArg = view
		secondArg = handler
		thirdArg = updater
	}

	companion object {
		/** WorkManager's constraint proxies are nested in a class that other packages can't name. */
		private const val PROXIES = "androidx.work.impl.background.systemalarm.ConstraintProxy$"
	}

	/**
	 * Loads the workspec row whose id is the UUID in thirdArg, inside a Room transaction, and
	 * converts it to a WorkInfo; returns null when no row matches.
	 */
	fun queryWorkInfo(): H_2? {
		val holder = secondArg as WorkManagerHolder
		val id: String? = (thirdArg as UUID).toString()
		val dbDao: WorkSpecQueries = holder.workDatabase.workSpecDao()
		val statement = RoomSQLiteQuery.acquire("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id=?", 1)
		if (id == null) {
			statement.bindNull(1)
		} else {
			statement.bindString(1, id)
		}
		val _internalDb: WorkDatabase = dbDao.database
		_internalDb.assertNotSuspendingTransaction()
		_internalDb.beginTransaction()
		var result: WorkSpecEntry? = null
		try {
			val cursor: Cursor = androidx.room.util.query(_internalDb, statement, true, null)
			try {
				val map = HashMap<String, ArrayList<Any>>()
				val mapIds = HashMap<String, ArrayList<Any>>()
				// First pass only creates an empty list per row id, so the DAO attach calls
				// receive maps keyed by every id the query returned.
				while (cursor.moveToNext()) {
					val key = cursor.getString(0)
					if (map[key] == null) {
						map[key] = ArrayList()
					}
					val idKey = cursor.getString(0)
					if (mapIds[idKey] == null) {
						mapIds[idKey] = ArrayList()
					}
				}
				// Rewinds after the key pass; moveToFirst below then reads just the first row,
				// since id is a single bound value.
				cursor.moveToPosition(-1)
				dbDao.attachPrerequisites(map)
				dbDao.attachInputs(mapIds)
				// Column indexes follow the SELECT list, so reordering that query breaks every
				// getter below; null output or trigger blobs become empty arrays before
				// conversion.
				if (cursor.moveToFirst()) {
					val workId: String? = if (cursor.isNull(0)) null else cursor.getString(0)
					val state: G_2 = WorkTypeConverters.intToState(cursor.getInt(1))
					val data: h_2 = h_2.fromByteArray(if (cursor.isNull(2)) ByteArray(0) else cursor.getBlob(2))
					val runAttemptCount: Int = cursor.getInt(3)
					val generation: Int = cursor.getInt(4)
					val initialDelay: Long = cursor.getLong(13)
					val intervalDuration: Long = cursor.getLong(14)
					val flexDuration: Long = cursor.getLong(15)
					val backoffPolicy: a_2 = WorkTypeConverters.intToBackoffPolicy(cursor.getInt(16))
					val backoffDelayDuration: Long = cursor.getLong(17)
					val lastEnqueueTime: Long = cursor.getLong(18)
					val periodCount: Int = cursor.getInt(19)
					val nextScheduleTimeOverride: Long = cursor.getLong(20)
					val stopReason: Int = cursor.getInt(21)
					val networkType: u_2 = WorkTypeConverters.intToNetworkType(cursor.getInt(5))
					val requiresCharging: Boolean = cursor.getInt(6) != 0
					val requiresDeviceIdle: Boolean = cursor.getInt(7) != 0
					val requiresBatteryNotLow: Boolean = cursor.getInt(8) != 0
					val requiresStorageNotLow: Boolean = cursor.getInt(9) != 0
					val contentUpdateDelay: Long = cursor.getLong(10)
					val maxContentDelay: Long = cursor.getLong(11)
					val contentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(if (cursor.isNull(12)) ByteArray(0) else cursor.getBlob(12))
					val constraints = d_2(networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay, contentUriTriggers)
					val list = map[cursor.getString(0)]
					val prerequisiteList = list ?: ArrayList()
					val inputList = mapIds[cursor.getString(0)]
					result = WorkSpecEntry(workId, state, data, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, prerequisiteList, inputList ?: ArrayList())
				}
				// Marked successful only after the row is built; an exception skips this, and
				// endTransaction then rolls back.
				_internalDb.setTransactionSuccessful()
			} finally {
				cursor.close()
				statement.release()
			}
		} finally {
			_internalDb.endTransaction()
		}
		return result?.toWorkInfo()
	}

	override fun run() {
		when (kind) {
			0 -> {
				val call = firstArg as MethodCallData
				val result = secondArg as ChannelResult
				val wrapper = thirdArg as StorageCallHandler
				var usesRekey = false
				var failure: Exception? = null
				try {
					wrapper.securePreferences.options = (call.arguments as Map<*, *>)["options"] as Map<String, String>?
					wrapper.securePreferences.loadOptions()
					val storage = wrapper.securePreferences
					// The reset flag counts only when the options map holds the exact string
					// "true" for resetOnError.
					if ((storage.options as Map<*, *>).containsKey("resetOnError") && (storage.options as Map<*, *>)["resetOnError"]!! == "true") {
						usesRekey = true
					}
				} catch (e: FileNotFoundException) {
					Log.i("Creating sharedPrefs", e.localizedMessage!!)
					return
				} catch (e: Exception) {
					failure = e
				}
				// Each successful method returns from run, so reaching the reset block below means
				// failure is set.
				if (failure == null) {
					try {
						when (call.method) {
							"deleteAll" -> {
								val prefs = wrapper.securePreferences
								prefs.ensureInitialized()
								val editor = (prefs.sharedPreferences as SharedPreferences).edit()
								editor.clear()
								// In non-legacy mode the two algorithm names are written back
								// right after clearing, so they stay after every other key is
								// removed.
								if (!prefs.isLegacy()) {
									val encryptor = prefs.cipher as com.it_nomads.fluttersecurestorage.ciphers.e
									editor.putString("FlutterSecureSAlgorithmKey", encryptor.c.name)
									editor.putString("FlutterSecureSAlgorithmStorage", encryptor.d.name)
								}
								editor.apply()
								result.success(null)
								return
							}
							"read" -> {
								val storageKey = StorageCallHandler.resolveKey(wrapper, call)
								val prefs = wrapper.securePreferences
								prefs.ensureInitialized()
								if ((prefs.sharedPreferences as SharedPreferences).contains(storageKey)) {
									val current = wrapper.securePreferences
									current.ensureInitialized()
									var value = (current.sharedPreferences as SharedPreferences).getString(storageKey, null)
									// Legacy storage returns the stored string as is; otherwise it
									// is decrypted before replying.
									if(!current.isLegacy())
										value = current.decrypt(value)

									result.success(value)
								} else {
									result.success(null)
								}
								return
							}
							"write" -> {
								val storageKey = StorageCallHandler.resolveKey(wrapper, call)
								val value = (call.arguments as Map<*, *>)["value"] as String?
								if (value != null) {
									wrapper.securePreferences.writeValue(storageKey, value)
									result.success(null)
								} else {
									// A write with no value replies with an error coded "null" and
									// stores nothing.
									result.error("null", null, null)
								}
								return
							}
							"delete" -> {
								val storageKey = StorageCallHandler.resolveKey(wrapper, call)
								val prefs = wrapper.securePreferences
								prefs.ensureInitialized()
								val editor = (prefs.sharedPreferences as SharedPreferences).edit()
								editor.remove(storageKey)
								editor.apply()
								result.success(null)
								return
							}
							"containsKey" -> {
								val storageKey = StorageCallHandler.resolveKey(wrapper, call)
								val prefs = wrapper.securePreferences
								prefs.ensureInitialized()
								result.success((prefs.sharedPreferences as SharedPreferences).contains(storageKey))
								return
							}
							"readAll" -> {
								result.success(wrapper.securePreferences.readAll())
								return
							}
							else -> {
								result.notImplemented()
								return
							}
						}
					} catch (e: FileNotFoundException) {
						Log.i("Creating sharedPrefs", e.localizedMessage!!)
						return
					} catch (e: Exception) {
						failure = e
					}
				}
				// With resetOnError, any failure clears storage and replies success; for example,
				// options {resetOnError: "true"} plus a read that throws yields "Data has been
				// reset" instead of an error.
				if (usesRekey) {
					try {
						val prefs = wrapper.securePreferences
						prefs.ensureInitialized()
						val editor = (prefs.sharedPreferences as SharedPreferences).edit()
						editor.clear()
						if (!prefs.isLegacy()) {
							val encryptor = prefs.cipher as com.it_nomads.fluttersecurestorage.ciphers.e
							editor.putString("FlutterSecureSAlgorithmKey", encryptor.c.name)
							editor.putString("FlutterSecureSAlgorithmStorage", encryptor.d.name)
						}
						editor.apply()
						result.success("Data has been reset")
						return
					} catch (e: Exception) {
						val trace = StringWriter()
						e.printStackTrace(PrintWriter(trace))
						result.error("Exception encountered", call.method, trace.toString())
						return
					}
				}
				// Without the reset flag the failure's stack trace is returned as error details,
				// with the method name as the message.
				val trace = StringWriter()
				failure!!.printStackTrace(PrintWriter(trace))
				result.error("Exception encountered", call.method, trace.toString())
				return
			}
			1 -> {
				val wrapper = firstArg as SecurityGuard
				wrapper.applyCredentials(secondArg as String?, thirdArg as String?)
			}

			2 -> {
				val callback = thirdArg as BroadcastReceiver.PendingResult
				val ctx = secondArg as Context
				val intent = firstArg as Intent
				try {
					// Each proxy flag defaults to false when the extra is absent, so that proxy
					// component is disabled.
					val notLow: Boolean = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
					val charging: Boolean = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
					val storageNotLow: Boolean = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
					val networkState: Boolean = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
					var str: String = "Updating proxies: (BatteryNotLowProxy ("
					str += notLow
					str += "), BatteryChargingProxy ("
					str += charging
					str += "), "
					str += "StorageNotLowProxy ("
					str += (storageNotLow.toString() + "), ")
					str += ("NetworkStateProxy (" + networkState + "), ")
					t_2.get().debug(t_2.tagWithPrefix("ConstrntProxyUpdtRecvr"), str)
					ComponentToggler.setEnabled(ctx, Class.forName(PROXIES + "BatteryNotLowProxy"), notLow)
					ComponentToggler.setEnabled(ctx, Class.forName(PROXIES + "BatteryChargingProxy"), charging)
					ComponentToggler.setEnabled(ctx, Class.forName(PROXIES + "StorageNotLowProxy"), storageNotLow)
					ComponentToggler.setEnabled(ctx, Class.forName(PROXIES + "NetworkStateProxy"), networkState)
				} finally {
					// finish runs in finally, so the broadcast is completed even if a class lookup
					// or toggle throws.
					callback.finish()
				}
			}

			3 -> {
				val wp = firstArg as WorkProcessor
				val token = secondArg as ProcessingToken?
				val opts = thirdArg as ProcessingOptions?
				wp.process(token, opts)
			}

			4 -> {
				val queryFuture = firstArg as ResultFuture
				try {
					// Any Throwable, including a failed cast or database error, completes the
					// future exceptionally instead of leaving it pending.
					queryFuture.set(queryWorkInfo())
				} catch (e1: Throwable) {
					queryFuture.setException(e1)
				}
			}

			5 -> {
				// The toAlbum argument is cast to a non-null Boolean, so a missing argument throws
				// before pick runs.
				val toAlbum = (firstArg as MethodCallData).argument("toAlbum") as Boolean
				val uri: Uri = AlbumPicker.defaultUri
				val result: Boolean? = (thirdArg as AlbumPicker).pick(toAlbum)
				(secondArg as ChannelResult).success(result)
			}
			6 -> {
				// Registration happens under the registry's lock; the reply is sent after the lock
				// is released.
				synchronized(ResourceRegistry.lock) {
					ResourceRegistry.register(thirdArg as ResourceRegistry, firstArg as CallbackQueue)
				}
				(secondArg as ChannelResult).success(null)
			}
			7 -> {
				val pruneTasks = firstArg as CallableTask
				var pruned: Any? = null
				try {
					pruned = pruneTasks.call()
				} catch (ignored: Exception) {}
				val cleanup = secondArg as ResultCallback
				val notify = ActivityCallbackRunner(15, cleanup, pruned)
				(thirdArg as Handler).post(notify)
			}
			else -> {
				// Starts the view animation through the handler first, then starts the
				// ValueAnimator held in thirdArg.
				val dispatch = secondArg as DispatchHandler
				val view = firstArg as View
				ViewAnimator.animate(view, dispatch)
				(thirdArg as ValueAnimator).start()
			}
		}
	}
}
