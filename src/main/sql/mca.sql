-- The bundled local database (R.raw.mca). The build turns this file into the SQLite file that
-- DbHelper copies on first start. Every column is TEXT, as the app reads and writes strings.

-- Account and settings
CREATE TABLE AUserInfo (FID TEXT, IMEI TEXT, LoginName TEXT, LoginPwd TEXT, UserName TEXT, AWXOpenID TEXT, Tel TEXT,
  MobilePhone TEXT, TelPhone TEXT, Email TEXT, Remark TEXT, EngineerUID TEXT, ExclusiveCWID TEXT, RefereeAUID TEXT,
  UserScore TEXT, Birthday TEXT, Sex TEXT, FCDate TEXT, FEDate TEXT, FIsDel TEXT);
CREATE TABLE AUserAttached (FID TEXT, AUserID TEXT, FriendsJson TEXT, FamilysJson TEXT, SynchronizedMark TEXT,
  DealMark TEXT, IsError TEXT);
CREATE TABLE ASetting (ID TEXT, CusCity TEXT, PushEnable TEXT, AUserID TEXT);
CREATE TABLE SignTime (ID TEXT, LoginID TEXT, Time TEXT);
CREATE TABLE AMessage (LoginID TEXT, ID TEXT, CmdName TEXT, ShowCon TEXT, RequestUserID TEXT, RequestUserName TEXT,
  ResponseUserID TEXT, ResponseFamilyID TEXT, ResponseFamilyName TEXT, Date TEXT, State TEXT);

-- Families, members, friends, addresses
CREATE TABLE AFamilyInfo (ID TEXT, FamilyNO TEXT, CreaterID TEXT, ShortIdentify TEXT, FamilyName TEXT, RemarkName TEXT,
  FamilyAddress TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT, SynchronizedMark TEXT, FCDate TEXT, FCUser TEXT,
  FEDate TEXT, FEUser TEXT, FIsDel TEXT, isFirst TEXT, DealMark TEXT, IsTransparent TEXT, isError TEXT, LoginID TEXT);
CREATE TABLE AFamilyAttached (ID TEXT, AFamilyID TEXT, ShortIdentify TEXT, UserJson TEXT, SynchronizedMark TEXT,
  DealMark TEXT, IsError TEXT);
CREATE TABLE AMembers (FID TEXT, AUserID TEXT, UserName TEXT, RemarkName TEXT, Tel TEXT, Address TEXT, Remark TEXT,
  UploadTime TEXT, FamilyID TEXT, IMEI TEXT, ShortIdentify TEXT, IfActived TEXT, LoginName TEXT, LoginPwd TEXT,
  AWXOpenID TEXT, MobilePhone TEXT, TelPhone TEXT, Email TEXT, FCDate TEXT, FCUser TEXT, FEDate TEXT, FIsDel TEXT,
  FEUser TEXT);
CREATE TABLE AFriends (FID TEXT, AUserID TEXT, UserName TEXT, RemarkName TEXT, Tel TEXT, Address TEXT, Remark TEXT,
  UploadTime TEXT, IMEI TEXT, ShortIdentify TEXT, IfActived TEXT, LoginName TEXT, LoginPwd TEXT, AWXOpenID TEXT,
  MobilePhone TEXT, TelPhone TEXT, Email TEXT, FCDate TEXT, FCUser TEXT, FEDate TEXT, FIsDel TEXT, FEUser TEXT);
CREATE TABLE Address (ID TEXT, LoginID TEXT, FamilyAddress TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT);

-- Possessions and warranty cards
CREATE TABLE APropertyInfo (ID TEXT, LoginID TEXT, AUserID TEXT, FamilyID TEXT, MainWarrantyID TEXT, ShortIdentify TEXT,
  PropertyName TEXT, BuyNotesID TEXT, GoodsTypeID TEXT, BusDirID TEXT, GoodsModel TEXT, BarCodes TEXT, RepairTimes TEXT,
  BuyDate TEXT, BuyAddress TEXT, RoomName TEXT, DeadLineDate TEXT, EnteWarrantID TEXT, OtherBusDirName TEXT, IfIntoB TEXT,
  FIsDel TEXT, SynchronizedMark TEXT, DealMark TEXT, FCDate TEXT, FCUser TEXT, FEDate TEXT, FEUser TEXT);
CREATE TABLE AWarrantyCardInfo (ID TEXT, AUserID TEXT, CreateType TEXT, PropertyID TEXT, ShortIdentify TEXT,
  ExamineMark TEXT, BuyDate TEXT, ValidityDay TEXT, WarrantyCardNO TEXT, Remark TEXT, GoodsTypeID TEXT, BusDirID TEXT,
  GoodsModel TEXT, BarCodes TEXT, WarrantyPart TEXT, SynchronizedMark TEXT, ParentID TEXT, WarrantyType TEXT,
  IsMainWarranty TEXT, DealMark TEXT, FCDate TEXT, FCUser TEXT, FEDate TEXT, FEUser TEXT, FIsDel TEXT, EnteWarrantID TEXT,
  IfIntoB TEXT);

-- Service orders and their records
CREATE TABLE AWorkOrder (FID TEXT, OrderNO TEXT, AUserID TEXT, APropertyID TEXT, BusDirID TEXT, GoodsID TEXT,
  CustName TEXT, CustAddress TEXT, MobilePhone TEXT, Symptom TEXT, PropertyName TEXT, ProductType TEXT,
  ProductTypeValue TEXT, ProductBarCode TEXT, AWarrantyCardID TEXT, Remark TEXT, JsonContent TEXT, IfIntoB TEXT,
  FCDate TEXT, FIsDel TEXT, AOrderStatus TEXT, ExclusiveCWID TEXT, ReleaseCWID TEXT, ServiceProject TEXT,
  MaintainID TEXT, GoalBusDirID TEXT, GoalGoodsID TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT,
  CouponInfoID TEXT, PolicyID TEXT, SrvImgFileName_Short TEXT, SharePath TEXT, OtherBusDirName TEXT,
  OtherGoalBusDirName TEXT, DeductionCash TEXT, PayMode TEXT, CardID TEXT, CardNO TEXT, CardShowNO TEXT);
CREATE TABLE AWorkOrderFIle (AWorkOrderID TEXT, FileName TEXT, Path TEXT);
CREATE TABLE AOrderRecord (FID TEXT, AOrderID TEXT, AOrderStatus TEXT, MemberWID TEXT, MemberName TEXT,
  MemberPhone TEXT, FCDate TEXT, JsonContent TEXT);
CREATE TABLE AEvaluation (ID TEXT, WarrantID TEXT, OrderID TEXT, ArriveSpeed TEXT, ServiceComment TEXT, SkillLevel TEXT,
  Evaluate TEXT, EvalutionContent TEXT, FCDate TEXT, FCUser TEXT, FEDate TEXT, FEUser TEXT, FIsDel TEXT, AOrderID TEXT);
CREATE TABLE WorkOrder (FID TEXT, OrderNO TEXT, FCDate TEXT);
CREATE TABLE WorkOrder_Complete (OrderID TEXT, ProductName TEXT);
CREATE TABLE WorkOrder_Record (OrderID TEXT, CurState TEXT, FCDate TEXT);

-- Coupons and times cards
CREATE TABLE ACouponInfo (FID TEXT, AUserID TEXT, ReleaseCWID TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT,
  BusDirIDs TEXT, GoodsIDs TEXT, GoalBusDirIDs TEXT, GoalGoodsIDs TEXT, Weight TEXT, BeginTime TEXT, EndTime TEXT,
  ServiceProject TEXT, MaintainID TEXT, CouponNO TEXT, CouponCash TEXT, IfUsed TEXT, Remark TEXT, FCDate TEXT,
  FEDate TEXT, FIsDel TEXT);
CREATE TABLE ATimesCardInfo (FID TEXT, AUserID TEXT, CardStatus TEXT, CardNO TEXT, CardDicID TEXT, MaintenanceID TEXT,
  PreferentialPrice TEXT, OriginalPrice TEXT, SalesPart TEXT, ServicePart TEXT, EndDate TEXT, FCDate TEXT, FEDate TEXT,
  FIsDel TEXT, CardShowNO TEXT);
CREATE TABLE TimesCardDicInfo (FID TEXT, CardType TEXT, CardContent TEXT, RemarkJson TEXT, ValidTime TEXT,
  TotalPreferentialPrice TEXT, TotalOriginalPrice TEXT, TotalSalesPart TEXT, TotalServicePart TEXT, FCDate TEXT,
  FEDate TEXT, FIsDel TEXT, UploadTime TEXT);

-- Dictionaries (replaced by the dictionary download; WorkOrder_DicControl holds each one's update time)
CREATE TABLE WorkOrder_DicControl (TableName TEXT, UpdateTime TEXT);
CREATE TABLE TB_Area (AreaCode TEXT, AreaName TEXT, AreaLevel TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT,
  ParentProvince TEXT, ParentCity TEXT, Longitude TEXT, Latitude TEXT);
CREATE TABLE T_city (CityName TEXT, NameSort TEXT);
CREATE TABLE Good_Appliance (FID TEXT, ClassName TEXT, Level TEXT, ParentID TEXT);
CREATE TABLE ABusinessDirInfo (ID TEXT, BrandName TEXT, Pinyin TEXT, SimplePinyin TEXT, HotLine TEXT, WarrantID TEXT);
CREATE TABLE MaintenanceDicInfo (FID TEXT, GoodCode TEXT, GoodName TEXT, MaintenanceItem TEXT, Price TEXT,
  PriceRemark TEXT);
CREATE TABLE CW_Policy (ID TEXT, FID TEXT, URL TEXT, ProvinceCode TEXT, CityCode TEXT, CountryCode TEXT, BusDirIDs TEXT,
  GoodsIDs TEXT, GoalBusDirIDs TEXT, GoalGoodsIDs TEXT, MaintainID TEXT, BeginTime TEXT, EndTime TEXT,
  ServiceProject TEXT, Weight TEXT, CouponCash TEXT);

INSERT INTO WorkOrder_DicControl VALUES ('TB_Area', '2015-01-01 00:00:00'), ('T_city', '2015-01-01 00:00:00'),
  ('Good_Appliance', '2015-01-01 00:00:00'), ('ABusinessDirInfo', '2015-01-01 00:00:00'),
  ('MaintenanceDicInfo', '2015-01-01 00:00:00'), ('CW_Policy', '2015-01-01 00:00:00');

-- Areas: level 1 province, 2 city, 3 district; the same codes as assets/province_data.xml.
INSERT INTO TB_Area VALUES
  ('11', '北京', '1', '11', '00', '00', '', '', '116.40', '39.90'),
  ('1101', '北京市辖区', '2', '11', '1101', '00', '北京', '', '116.40', '39.90'),
  ('110101', '东城区', '3', '11', '1101', '110101', '北京', '北京市辖区', '116.42', '39.93'),
  ('110102', '西城区', '3', '11', '1101', '110102', '北京', '北京市辖区', '116.37', '39.91'),
  ('110105', '朝阳区', '3', '11', '1101', '110105', '北京', '北京市辖区', '116.44', '39.92'),
  ('31', '上海', '1', '31', '00', '00', '', '', '121.47', '31.23'),
  ('3101', '上海市辖区', '2', '31', '3101', '00', '上海', '', '121.47', '31.23'),
  ('310101', '黄浦区', '3', '31', '3101', '310101', '上海', '上海市辖区', '121.49', '31.23'),
  ('310104', '徐汇区', '3', '31', '3101', '310104', '上海', '上海市辖区', '121.44', '31.19'),
  ('37', '山东', '1', '37', '00', '00', '', '', '117.00', '36.67'),
  ('3701', '济南市', '2', '37', '3701', '00', '山东', '', '117.00', '36.67'),
  ('370102', '历下区', '3', '37', '3701', '370102', '山东', '济南市', '117.08', '36.67'),
  ('370103', '市中区', '3', '37', '3701', '370103', '山东', '济南市', '116.99', '36.65'),
  ('3702', '青岛市', '2', '37', '3702', '00', '山东', '', '120.38', '36.07'),
  ('370202', '市南区', '3', '37', '3702', '370202', '山东', '青岛市', '120.39', '36.07');

INSERT INTO T_city VALUES ('北京', 'B'), ('济南', 'J'), ('青岛', 'Q'), ('上海', 'S');

-- Goods categories at three levels (Level 1 is the top)
INSERT INTO Good_Appliance VALUES
  ('1', '大家电', '1', '0'), ('2', '厨房电器', '1', '0'),
  ('11', '空调', '2', '1'), ('12', '冰箱', '2', '1'), ('13', '洗衣机', '2', '1'),
  ('21', '热水器', '2', '2'), ('22', '油烟机', '2', '2'),
  ('111', '挂式空调', '3', '11'), ('112', '柜式空调', '3', '11'), ('121', '双门冰箱', '3', '12'),
  ('131', '滚筒洗衣机', '3', '13'), ('211', '燃气热水器', '3', '21'), ('212', '电热水器', '3', '21'),
  ('221', '侧吸油烟机', '3', '22');

INSERT INTO ABusinessDirInfo VALUES
  ('1', '海尔', 'haier', 'HE', '4006999999', '1'),
  ('2', '美的', 'meidi', 'MD', '4008899315', '2'),
  ('3', '格力', 'geli', 'GL', '4008365315', '3'),
  ('4', '西门子', 'ximenzi', 'XMZ', '4008899999', '4'),
  ('99', '其它', 'qita', 'ZZ', '', '');

-- Maintenance items per goods category (GoodCode is the Good_Appliance FID)
INSERT INTO MaintenanceDicInfo VALUES
  ('1', '111', '挂式空调', '空调清洗', '80', '每台'),
  ('2', '111', '挂式空调', '加氟', '150', '每台'),
  ('3', '112', '柜式空调', '空调清洗', '120', '每台'),
  ('4', '211', '燃气热水器', '热水器清洗', '100', '每台'),
  ('5', '221', '侧吸油烟机', '油烟机清洗', '90', '每台');

-- Policies (service rules, their pages and cash): ServiceProject 1 maintenance, 2 repair, 3 renewal
INSERT INTO CW_Policy VALUES
  ('1', '1', 'http://127.0.0.1/policy/1.html', '11', '00', '00', '0', '0', '0', '0', '0',
   '2015-01-01 00:00:00', '2099-12-31 23:59:59', '1', '10', '20'),
  ('2', '2', 'http://127.0.0.1/policy/2.html', '11', '00', '00', '0', '0', '0', '0', '0',
   '2015-01-01 00:00:00', '2099-12-31 23:59:59', '2', '10', '30');
