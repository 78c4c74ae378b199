-- Stands in for the app's server: seed data of the replacement server.
-- Dictionary tables (IfChangeDic / DownloadDic): one DicControl row per table, one JSON object per DicRow.
-- The row keys become the columns of the app's local dictionary tables.
INSERT INTO DicControl VALUES (1, 'ABusinessDirInfo', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (2, 'Good_Appliance', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (3, 'MaintenanceDicInfo', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (4, 'CW_Policy', '2024-03-01 08:00:00');
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 1, '{"ID":"B001","BrandName":"海尔","Pinyin":"haier","SimplePinyin":"HE","HotLine":"4006999999","WarrantID":"W-B001"}');
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 2, '{"ID":"B002","BrandName":"美的","Pinyin":"meidi","SimplePinyin":"MD","HotLine":"4008899315","WarrantID":"W-B002"}');
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 3, '{"ID":"B003","BrandName":"格力","Pinyin":"geli","SimplePinyin":"GL","HotLine":"4008365315","WarrantID":"W-B003"}');
INSERT INTO DicRow VALUES ('Good_Appliance', 1, '{"FID":"G01","ClassName":"空调","Level":"1","ParentID":"0"}');
INSERT INTO DicRow VALUES ('Good_Appliance', 2, '{"FID":"G02","ClassName":"洗衣机","Level":"1","ParentID":"0"}');
INSERT INTO DicRow VALUES ('Good_Appliance', 3, '{"FID":"G0101","ClassName":"挂式空调","Level":"2","ParentID":"G01"}');
INSERT INTO DicRow VALUES ('MaintenanceDicInfo', 1, '{"FID":"M01","MaintenanceItem":"空调清洗","GoodCode":"G01"}');
INSERT INTO DicRow VALUES ('MaintenanceDicInfo', 2, '{"FID":"M02","MaintenanceItem":"洗衣机清洗","GoodCode":"G02"}');
INSERT INTO DicRow VALUES ('CW_Policy', 1, '{"FID":"P01","URL":"PageForPolicy.aspx","PolicyName":"三包政策"}');
-- Engineers (DownLoadAuthentication); PhotoPath names a file under stubserver/files/.
INSERT INTO Engineer VALUES ('W1001', 'U1001', '张师傅', '13800000001', '110101198001010011', 'engineer-1.png', '认证完成');
INSERT INTO Engineer VALUES ('W1002', 'U1002', '李师傅', '13800000002', '110101198502020022', 'engineer-1.png', '认证中');
-- Latest app version (CheckUpload); AppUrl names a file under stubserver/files/.
INSERT INTO AppVersion VALUES (47, '4.7', 'mca-4.7.apk', 'false', '修复已知问题~优化工单提交');
