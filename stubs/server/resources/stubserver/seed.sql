-- Stands in for the app's server: seed data of the replacement server.
-- Dictionary tables (IfChangeDic / DownloadDic): one DicControl row per table, one JSON object per DicRow.
-- The row keys become the columns of the app's local dictionary tables.
INSERT INTO DicControl VALUES (1, 'ABusinessDirInfo', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (2, 'Good_Appliance', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (3, 'MaintenanceDicInfo', '2024-03-01 08:00:00');
INSERT INTO DicControl VALUES (4, 'CW_Policy', '2024-03-01 08:00:00');
-- The same ids as the app's bundled dictionaries (src/main/sql/mca.sql), with newer values and a few new rows.
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 1, '{"ID":"1","BrandName":"海尔","Pinyin":"haier","SimplePinyin":"HE","HotLine":"4006999998","WarrantID":"1"}');
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 2, '{"ID":"5","BrandName":"老板","Pinyin":"laoban","SimplePinyin":"LB","HotLine":"4008889999","WarrantID":"5"}');
INSERT INTO DicRow VALUES ('ABusinessDirInfo', 3, '{"ID":"99","BrandName":"其它","Pinyin":"qita","SimplePinyin":"ZZ","HotLine":"","WarrantID":""}');
INSERT INTO DicRow VALUES ('Good_Appliance', 1, '{"FID":"3","ClassName":"小家电","Level":"1","ParentID":"0"}');
INSERT INTO DicRow VALUES ('Good_Appliance', 2, '{"FID":"31","ClassName":"净水器","Level":"2","ParentID":"3"}');
INSERT INTO DicRow VALUES ('Good_Appliance', 3, '{"FID":"311","ClassName":"厨下净水器","Level":"3","ParentID":"31"}');
INSERT INTO DicRow VALUES ('MaintenanceDicInfo', 1, '{"FID":"6","GoodCode":"311","GoodName":"厨下净水器","MaintenanceItem":"更换滤芯","Price":"200","PriceRemark":"每台"}');
INSERT INTO DicRow VALUES ('CW_Policy', 1, '{"FID":"3","URL":"PageForPolicy.aspx","ProvinceCode":"37","CityCode":"00","CountryCode":"00","BusDirIDs":"0","GoodsIDs":"0","GoalBusDirIDs":"0","GoalGoodsIDs":"0","MaintainID":"0","BeginTime":"2015-01-01 00:00:00","EndTime":"2099-12-31 23:59:59","ServiceProject":"1","Weight":"10","CouponCash":"20"}');
-- Engineers (DownLoadAuthentication); PhotoPath names a file under stubserver/files/.
INSERT INTO Engineer VALUES ('W1001', 'U1001', '张师傅', '13800000001', '110101198001010011', 'engineer-1.png', '认证完成');
INSERT INTO Engineer VALUES ('W1002', 'U1002', '李师傅', '13800000002', '110101198502020022', 'engineer-1.png', '认证中');
-- Latest app version (CheckUpload); AppUrl names a file under stubserver/files/.
INSERT INTO AppVersion VALUES (47, '4.7', 'mca-4.7.apk', 'false', '修复已知问题~优化工单提交');
