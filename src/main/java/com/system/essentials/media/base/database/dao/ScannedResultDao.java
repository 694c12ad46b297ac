/*
 * Declares the reads, writes and observable queries on stored scan results that
 * ScannedResultDatabase.dao() returns. The plain methods block and return or change rows directly.
 * The LiveData methods give lists that update as the table changes, and the grouped ones use the
 * ScannedResultMinimal projection.
 */
package com.system.essentials.media.base.database.dao;

import androidx.lifecycle.LiveData;

import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.result.ScannedResultMinimal;

import java.util.List;

public interface ScannedResultDao
{
	List<ScannedResult> getByPath( String path );

	void deleteAll();

	LiveData<List<ScannedResult>> observeByPath( String path );

	void setChecked( String path, int isChecked );

	List<ScannedResult> getByType( String type );

	LiveData<List<ScannedResult>> observeAll();

	void deleteByPath( String path );

	void insertAll( ScannedResult... results );

	LiveData<List<ScannedResult>> observeByType( String type );

	LiveData<List<ScannedResultMinimal>> observeDateGroups( String type );

	LiveData<List<ScannedResultMinimal>> observeSizeGroups( String type );

	LiveData<List<ScannedResultMinimal>> observeTypeGroups( String type );

	void delete( ScannedResult... results );

	LiveData<List<ScannedResult>> observeByDateGroup( String type );

	void setCheckedByIds( List<Integer> ids, int isChecked );
}
