package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the cloud's node firmware store (the maker's firmware packages, which are not
 * here): the product list of GET /api/firmware/update and the packages it points at, built by
 * the server at start from data it generates. A package is a zip holding one folder named like the
 * archive, with meta.json (version, minCompatibleVersion, per article or per hardware version the
 * binaries with file, size and block) and one binary per block. Each binary carries its packed
 * version at bytes 8..11 (as the node reports it in BLOCKnVERSION); block 0 carries at bytes 12..75
 * eight little-endian pairs whose second value is the capacity of block 0..7 ({@link #CAPACITIES}),
 * which the app compares with the node's BLOCKnCAPACITY registers; the rest of each binary is
 * pseudo-random. The list gives url, size and the upper-case hex md5 of each zip.
 */
final class Firmware {

	/** Capacity per block id, as written into the block 0 header. */
	static final int[] CAPACITIES = {0x20000, 0x8000, 0x1000, 0x1000, 0x1000, 0, 0, 0};
	/** Bytes generated per block id (0 program, 1 text, 2 config default). */
	static final int[] SIZES = {4096, 2048, 512, 512, 512, 256, 256, 256};

	final JsonArray products = new JsonArray();
	/** Package bytes by the url given in the list (the app fetches "/api" + url). */
	final Map<String, byte[]> files = new LinkedHashMap<>();
	String country;

	Firmware(String country) {
		this.country = country;
	}

	final class Product {
		final int productId;
		final String articlePrefix;
		final String[] articles;
		final int[] hwVersions;
		final int[] blocks;
		final JsonArray swVersions = new JsonArray();
		String minCompatible;

		Product(int productId, String articlePrefix, String[] articles, int[] hwVersions, int[] blocks) {
			this.productId = productId;
			this.articlePrefix = articlePrefix;
			this.articles = articles;
			this.hwVersions = hwVersions;
			this.blocks = blocks;
		}

		/** Builds the package of one version ("R1.2.3") and lists it. */
		Product version(String version, boolean beta) throws IOException {
			if (minCompatible == null) {
				minCompatible = version;
			}
			String base = "fw-" + productId + "-" + version;
			String url = "/firmware/files/" + productId + "/" + base + ".zip";
			byte[] zip = buildZip(this, base, version);
			files.put(url, zip);
			JsonObject entry = new JsonObject();
			entry.addProperty("version", version);
			entry.addProperty("name", "Firmware " + version);
			entry.addProperty("url", url);
			entry.addProperty("md5", md5(zip));
			entry.addProperty("size", zip.length);
			entry.addProperty("beta", beta);
			entry.addProperty("country", country);
			swVersions.add(entry);
			return this;
		}
	}

	/** Lists a product; articlePrefix null means no articles (binaries per hardware version). */
	Product product(int productId, String name, String articlePrefix, String[] articleSuffixes, int[] hwVersions, int... blocks) {
		String[] articles = new String[articleSuffixes == null ? 0 : articleSuffixes.length];
		for (int i = 0; i < articles.length; i++) {
			articles[i] = articlePrefix + articleSuffixes[i];
		}
		Product product = new Product(productId, articlePrefix, articles, hwVersions, blocks);
		JsonObject json = new JsonObject();
		json.addProperty("productID", productId);
		json.addProperty("name", name);
		if (articlePrefix != null) {
			json.addProperty("articlePrefix", articlePrefix);
		}
		json.add("swVersions", product.swVersions);
		products.add(json);
		return product;
	}

	private static byte[] buildZip(Product product, String base, String version) throws IOException {
		JsonArray binaries = new JsonArray();
		Map<String, byte[]> contents = new LinkedHashMap<>();
		for (int block : product.blocks) {
			byte[] data = binary(product, version, block);
			String file = "block" + block + ".bin";
			contents.put(file, data);
			JsonObject binary = new JsonObject();
			binary.addProperty("file", file);
			binary.addProperty("size", data.length);
			binary.addProperty("block", block);
			binaries.add(binary);
		}
		JsonArray hwList = new JsonArray();
		for (int hw : product.hwVersions) {
			hwList.add(hw);
		}
		JsonObject forHw = new JsonObject();
		forHw.add("hwVersion", hwList);
		forHw.add("binaries", binaries);
		JsonArray hwVersions = new JsonArray();
		hwVersions.add(forHw);

		JsonObject meta = new JsonObject();
		meta.addProperty("version", version);
		meta.addProperty("description", "Generated firmware " + version + " for product " + product.productId);
		meta.addProperty("minCompatibleVersion", product.minCompatible);
		if (product.articlePrefix != null) {
			JsonArray articles = new JsonArray();
			for (String id : product.articles) {
				JsonObject article = new JsonObject();
				article.addProperty("id", id);
				article.addProperty("name", "Article " + id);
				article.add("hwVersions", hwVersions);
				articles.add(article);
			}
			meta.add("articles", articles);
		} else {
			meta.add("hwVersions", hwVersions);
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(base + "/"));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry(base + "/meta.json"));
			zip.write(meta.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (Map.Entry<String, byte[]> entry : contents.entrySet()) {
				zip.putNextEntry(new ZipEntry(base + "/" + entry.getKey()));
				zip.write(entry.getValue());
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] binary(Product product, String version, int block) {
		byte[] data = new byte[SIZES[block]];
		new Random((product.productId * 31L + version.hashCode()) * 31L + block).nextBytes(data);
		// the image's own version, packed (prefix U D P R, then 10 bits each for major, minor, patch)
		String[] parts = version.substring(1).split("\\.");
		ByteBuffer.wrap(data, 8, 4).order(ByteOrder.LITTLE_ENDIAN).putInt("UDPR".indexOf(version.charAt(0)) << 30
				| Integer.parseInt(parts[0]) << 20 | Integer.parseInt(parts[1]) << 10 | Integer.parseInt(parts[2]));
		if (block == 0) {
			ByteBuffer header = ByteBuffer.wrap(data, 12, 64).order(ByteOrder.LITTLE_ENDIAN);
			for (int i = 0; i < 8; i++) {
				header.putInt(i);
				header.putInt(CAPACITIES[i]);
			}
		}
		return data;
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
