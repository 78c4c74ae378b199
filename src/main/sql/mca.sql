CREATE TABLE IF NOT EXISTS WorkOrder_DicControl(TableName TEXT, UpdateTime TEXT);
