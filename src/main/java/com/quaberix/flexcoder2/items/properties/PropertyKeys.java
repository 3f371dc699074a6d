/*
 * Named string keys by which items' properties are set, read and persisted, plus AllKeys, an array
 * gathering them. Lookups such as BlackboardItem's use compareTo, so a key matches only when
 * spelling, capitals and spaces agree exactly. The fields are static and not final. Assigning one
 * changes what later comparisons match, while AllKeys keeps the strings it held when the class was
 * initialized.
 */
package com.quaberix.flexcoder2.items.properties;

/**
 * Holds only static members, so it is used without creating an instance.
 */
public class PropertyKeys
{
	/**
	 * Delay and Period are single words, so their keys equal their field names. Many keys below
	 * differ from their field names by spaces.
	 */
	public static String Delay = "Delay";
	public static String Period = "Period";
	/**
	 * These keys share the spaced prefix "Selected ". Further down, SelectedResource is spaced
	 * while SelectedResourceId is not.
	 */
	public static String SelectedText = "Selected Text";
	public static String SelectedDescription = "Selected Description";
	public static String SelectedValue = "Selected Value";
	public static String SelectedIndex = "Selected Index";
	public static String SelectedTableRow = "Selected TableRow";
	public static String SelectedId = "Selected Id";
	public static String SelectedDate = "Selected Date";
	public static String SelectedDay = "Selected Day";
	public static String SelectedMonth = "Selected Month";
	public static String SelectedYear = "Selected Year";
	public static String SelectedCoordinate = "Selected Coordinate";
	public static String MapType = "Map Type";
	public static String IsCheck = "Is Check";

	public static String Url = "Url";
	public static String CurrentUrl = "CurrentUrl";
	/**
	 * EXTRA is the only key in this group left out of AllKeys.
	 */
	public static String EXTRA = "Extra";
	/**
	 * BlackboardItem answers this key with a path reference to a freshly saved capture rather than
	 * a stored value.
	 */
	public static String Data = "Data";
	/**
	 * "Bg Color" and BackgroundColor's "Background Color" are separate keys, and BlackboardItem
	 * matches only the latter.
	 */
	public static String BgColor = "Bg Color";
	/**
	 * Capitals and spacing differ across these pairs. "Horizontal alignment" has a lower-case a,
	 * "TextHorizontalAlignment" has no spaces, and "Content Horizontal alignment" is spaced with a
	 * lower-case a.
	 */
	public static String HorizontalAlignment = "Horizontal alignment";
	public static String VerticalAlignment = "Vertical alignment";
	public static String TextHorizontalAlignment = "TextHorizontalAlignment";
	public static String TextVerticalAlignment = "TextVerticalAlignment";
	public static String ContentHorizontalAlignment = "Content Horizontal alignment";
	public static String ContentVerticalAlignment = "Content Vertical alignment";
	public static String Css = "CSS";
	public static String Id = "Id";
	/**
	 * MarginRight is declared here while the other three margins come further down. AllKeys lists
	 * all four together.
	 */
	public static String MarginRight = "Margin Right";
	public static String CellSpaceWidth = "Cell Space Width";
	public static String CellSpaceHeight = "Cell Space Height";

	public static String RelativeLayoutId = "RelativeLayout Id";
	public static String AutoFit = "AutoFit";
	public static String FontSize = "FontSize";

	/**
	 * Multi-word values here are spaced except KeepSelection and ActivePageId.
	 */
	public static String DatasourceId = "Datasource Id";
	public static String DatasourceSeek = "Datasource Seek";
	public static String Paging = "Paging";
	public static String KeepSelection = "KeepSelection";
	public static String ActivePageId = "ActivePageId";
	public static String StackSize = "Stack Size";
	public static String CellCount = "Cell Count";
	public static String PagingSize = "Paging Size";
	public static String PagingIndex = "Paging Index";
	public static String MaxItemSize = "Max Item Size";
	public static String ZoomingEnable = "Zooming Enable";

	public static String OrientationType = "OrientationType";

	public static String Name = "Name";
	public static String OwnerFrame = "OwnerFrame";
	public static String IsSelected = "IsSelected";
	public static String GroupName = "GroupName";

	public static String CenterCoordinate = "Center Coordinate";
	public static String CenterLatitude = "Center Latitude";
	public static String CenterLongitude = "Center Longitude";
	public static String Coordinate = "Coordinate";

	public static String HolderCssId = "Holder Css Id";
	public static String HolderText = "Holder Text";
	public static String MaskEnable = "Mask Enable";
	public static String ThumbDirection = "Thumb direction";
	public static String ItemWidth = "Item Width";
	public static String ItemHeight = "Item Height";
	public static String ItemText = "Item Text";
	public static String ItemValue = "Item Value";
	public static String ItemBgResource = "Item Bg Resource";
	/**
	 * BlackboardItem matches "Max Width" and "Max Height" in setPropertyValue and
	 * getPropertyValue. Its XML, however, stores them as "MaxWidth" and "MaxHeight".
	 */
	public static String MaxWidth = "Max Width";
	public static String MaxHeight = "Max Height";

	public static String UseCamera = "Use Camera";
	public static String UseGallery = "Use Gallery";
	public static String CameraString = "Camera String";
	public static String GalleryString = "Gallery String";
	public static String DurationLimit = "Duration Limit";
	public static String AdAndroid = "Ad Android";

	/**
	 * Read and written by BlackboardItem. "PenSize" has no space, while the two colour keys are
	 * spaced.
	 */
	public static String PenSize = "PenSize";
	public static String PenTextColor = "Pen Text Color";
	public static String BackgroundColor = "Background Color";

	public static String ScaleToFit = "ScaleToFit";
	public static String IndicatorEnable = "Indicator Enable";
	public static String ScrollBarVisible = "ScrollBar Visible";
	public static String MarginTop = "Margin Top";
	public static String MarginBottom = "Margin Bottom";
	public static String MarginLeft = "Margin Left";
	public static String Value = "Value";

	/**
	 * NetworkStatus and NetworkExtraInfo are unspaced, as are NetworkType and NetworkIsConnected
	 * further down. AllKeys lists the later pair first.
	 */
	public static String NetworkStatus = "NetworkStatus";
	public static String NetworkExtraInfo = "NetworkExtraInfo";
	public static String CurrentPosition = "Current Position";
	public static String Duration = "Duration";

	public static String CornerRadius = "Corner Radius";
	public static String BorderColor = "Border Color";
	public static String BorderWidth = "Border Width";
	public static String Alpha = "Alpha";

	public static String FacebookIsAuth = "Facebook Is Auth";
	public static String FacebookId = "Facebook Id";
	public static String FacebookName = "Facebook Name";
	public static String FacebookFirstName = "Facebook First Name";
	public static String FacebookMiddleName = "Facebook Middle Name";
	public static String FacebookLastName = "Facebook Last Name";
	public static String FacebookGender = "Facebook Gender";
	public static String FacebookBirthdate = "Facebook Birthdate";
	public static String FacebookProfilePhotoUrl = "Facebook Profile Photo Url";
	public static String FacebookEmail = "Facebook Email";
	public static String FacebookProfileUrl = "Facebook Profile Url";

	public static String LeftResourceId = "LeftResourceId";
	public static String RightResourceId = "RightResourceId";
	public static String ThumbResourceId = "ThumbResourceId";

	public static String Maximum = "Maximum";
	public static String Minimum = "Minimum";
	public static String Current = "Current";
	public static String Step = "Step";

	/**
	 * These are distinct from CenterLatitude and CenterLongitude, which carry the "Center "
	 * prefix.
	 */
	public static String Latitude = "Latitude";
	public static String Longitude = "Longitude";
	public static String ScreenWidth = "Screen Width";
	public static String ScreenHeight = "Screen Height";
	public static String ColorDepth = "Color Depth";
	public static String Language = "Language";
	public static String OsVersion = "Os Version";
	public static String ContentVersion = "Content Version";
	public static String DeviceModel = "Device Model";
	public static String DeviceId = "Device Id";
	public static String FlexcoderVersion = "Flexcoder Version";

	public static String DeviceToken = "Device Token";
	public static String ProjectId = "Project Id";
	public static String CompanyId = "Company Id";
	public static String OsType = "Os Type";
	
	public static String Mode = "Mode";
	public static String Second = "Second";
	public static String Minute = "Minute";
	public static String Hour = "Hour";
	public static String Day = "Day";
	public static String Week = "Week";
	public static String Month = "Month";
	public static String Year = "Year";
	public static String DayOfWeek = "Day Of Week";

	public static String NetworkType = "NetworkType";
	public static String NetworkIsConnected = "NetworkIsConnected";

	/**
	 * Focus is listed third in AllKeys, apart from the rest of this group.
	 */
	public static String Focus = "Focus";
	public static String DisplayTextPrecision = "Display Text Precision";
	public static String TextAlignment = "Text Alignment";
	public static String Multiline = "Multiline";
	public static String IsSecureText = "Is Secure Text";
	public static String ShouldOpenUrl = "Should Open Url";
	public static String RequestedUrl = "Requested Url";
	public static String ScrollEnabled = "ScrollEnabled";

	public static String AnimationType = "Animation Type";
	/**
	 * Same text as Duration, so any exact comparison treats the two keys as one, and AllKeys holds
	 * "Duration" twice.
	 */
	public static String AnimationDuration = "Duration";
	public static String RepeatCount = "Repeat Count";
	public static String ImagesData = "Images Data";
	/**
	 * ImageData is not in AllKeys, while ImagesData above it is.
	 */
	public static String ImageData = "Image Data";
	public static String MainAnimation = "MainAnimation";
	public static String MainLabel = "MainLabel"; 
	public static String BgAlpha = "Bg Alpha";
	public static String MaskType = "Mask Type";

	public static String VisibleDateFormat = "VisibleDateFormat";
	public static String InputDateFormat = "InputDateFormat";
	public static String OutputDateFormat = "OutputDateFormat";
	public static String LocaleId = "LocaleId";
	
	public static String CallStatus = "Call Status";
	public static String LastCallDirection = "Last Call Direction";
	public static String LastPeerId = "Last Peer Id";
	public static String EnableMicrophone = "Enable Microphone";
	public static String EnableCamera = "Enable Camera";
	public static String UseFrontCamera = "Use Front Camera";
	
	/**
	 * This group opens AllKeys right after Id, Value and Focus, in the order declared here.
	 */
	public static String Enable = "Enable";
	public static String Visible = "Visible";
	public static String Active = "Active";
	public static String PositionX = "Position X";
	public static String PositionY = "Position Y";
	public static String Text = "Text";
	public static String AccessibilityLabel = "Accessibility Label";
	public static String AccessibilityHint = "Accessibility Hint";
	public static String Param = "Param";
	public static String Header = "Header";
	/**
	 * These are separate from DatasourceId ("Datasource Id"), and the spacing differs:
	 * "DatasourceName" has no space.
	 */
	public static String Datasource = "Datasource";
	public static String DatasourceName = "DatasourceName";
	public static String DatasourceWhereFilter = "DatasourceWhereFilter";
	public static String DatasourceJoinFilter = "DatasourceJoinFilter";
	public static String TableRow = "TableRow";
	public static String Resource = "Resource";
	/**
	 * "ResourceId" has no space while "Normal Resource" and "Bg Resource" do. The Id variants here
	 * are all unspaced.
	 */
	public static String ResourceId = "ResourceId";
	public static String BgResource = "Bg Resource";
	public static String NormalResource = "Normal Resource";
	public static String SelectedResource = "Selected Resource";
	public static String NormalResourceId = "NormalResourceId";
	public static String SelectedResourceId = "SelectedResourceId";
	public static String Date = "Date";
	
	/**
	 * Built once during class initialization from the fields above, in an order that does not
	 * follow their declarations. It holds every key declared above it except EXTRA and ImageData,
	 * and "Duration" appears twice. Initialization runs in textual order, so a key must be
	 * declared above this array to be listed here by simple name.
	 */
	public static String[] AllKeys = {
			Id,
			Value,
			Focus,
			Enable,
			Visible,
			Active,
			PositionX,
			PositionY,
			Text,
			AccessibilityLabel,
			AccessibilityHint,
			Param,
			Header,
			Datasource,
			DatasourceName,
			DatasourceWhereFilter,
			DatasourceJoinFilter,
			TableRow,
			Resource,
			ResourceId,
			BgResource,
			NormalResource,
			SelectedResource,
			NormalResourceId,
			SelectedResourceId,
			Date,
			Delay,
			Period,
			SelectedText,
			SelectedDescription,
			SelectedValue,
			SelectedIndex,
			SelectedTableRow,
			SelectedId,
			SelectedDate,
			SelectedDay,
			SelectedMonth,
			SelectedYear,
			SelectedCoordinate,
			MapType,
			IsCheck,
			Url,
			CurrentUrl,
			Data,
			BgColor,
			HorizontalAlignment,
			VerticalAlignment,
			TextHorizontalAlignment,
			TextVerticalAlignment,
			ContentHorizontalAlignment,
			ContentVerticalAlignment,
			Css,
			HolderCssId,
			HolderText,
			MaskEnable,
			ThumbDirection,
			ItemWidth,
			ItemHeight,
			ItemText,
			ItemValue,
			ItemBgResource,
			MaxWidth,
			MaxHeight,
			UseCamera,
			UseGallery,
			CameraString,
			GalleryString,
			DurationLimit,
			AdAndroid,
			PenSize,
			PenTextColor,
			BackgroundColor,
			ScaleToFit,
			IndicatorEnable,
			ScrollBarVisible,
			MarginTop,
			MarginBottom,
			MarginLeft,
			MarginRight,
			CellSpaceWidth,
			CellSpaceHeight,
			RelativeLayoutId,
			AutoFit,
			FontSize,
			DatasourceId,
			DatasourceSeek,
			Paging,
			KeepSelection,
			ActivePageId,
			StackSize,
			CellCount,
			PagingSize,
			PagingIndex,
			MaxItemSize,
			ZoomingEnable,
			OrientationType,
			Name,
			OwnerFrame,
			IsSelected,
			GroupName,
			CenterCoordinate,
			CenterLatitude,
			CenterLongitude,
			Coordinate,
			Latitude,
			Longitude,
			ScreenWidth,
			ScreenHeight,
			ColorDepth,
			Language,
			OsVersion,
			ContentVersion,
			DeviceModel,
			DeviceId,
			FlexcoderVersion,
			DeviceToken,
			ProjectId,
			CompanyId,
			OsType,
			Mode,
			Second,
			Minute,
			Hour,
			Day,
			Week,
			Month,
			Year,
			DayOfWeek,
			NetworkType,
			NetworkIsConnected,
			NetworkStatus,
			NetworkExtraInfo,
			CurrentPosition,
			Duration,
			CornerRadius,
			BorderColor,
			BorderWidth,
			Alpha,
			FacebookIsAuth,
			FacebookId,
			FacebookName,
			FacebookFirstName,
			FacebookMiddleName,
			FacebookLastName,
			FacebookGender,
			FacebookBirthdate,
			FacebookProfilePhotoUrl,
			FacebookEmail,
			FacebookProfileUrl,
			LeftResourceId,
			RightResourceId,
			ThumbResourceId,
			Maximum,
			Minimum,
			Current,
			Step,
			DisplayTextPrecision,
			TextAlignment,
			Multiline,
			IsSecureText,
			ShouldOpenUrl,
			RequestedUrl,
			ScrollEnabled,
			AnimationType,
			AnimationDuration,
			RepeatCount,
			ImagesData,
			MainAnimation,
			MainLabel,
			BgAlpha,
			MaskType,
			VisibleDateFormat,
			InputDateFormat,
			OutputDateFormat,
			LocaleId,
			CallStatus,
			LastCallDirection,
			LastPeerId,
			EnableMicrophone,
			EnableCamera,
			UseFrontCamera};

	/**
	 * Declared after AllKeys and absent from it. Listing it there would need this declaration
	 * moved above the array.
	 */
	public static String VideoData = "Video Data";
}
